// Plain stand-in for the Bmob file-transfer client's com.bmob.btp.download.DownloadManager, with the
// members DownloadCommand (com.bmob fragment) calls: it keeps the current download's request, the
// server's handshake and the blocks received, and writes the file into the app's cache dir.
package com.bmob.btp.download;

import android.content.Context;

import cn.bmob.v3.util.bytes.ByteUtils;

import com.bmob.btp.packet.record.DownloadHandshake;
import com.bmob.btp.packet.record.FileHandshake;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public final class DownloadManager {
    private static DownloadManager instance;

    private Context context;
    private FileHandshake request;
    private DownloadHandshake handshake;
    private final Set<Integer> blocks = new HashSet<>();

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null)
            instance = new DownloadManager();
        instance.context = context;
        return instance;
    }

    public void setRequest(FileHandshake request) {
        this.request = request;
    }

    public void setHandshake(DownloadHandshake handshake) {
        this.handshake = handshake;
    }

    public DownloadHandshake getHandshake() {
        return handshake;
    }

    /** Makes the folder the file is written into. */
    public void prepare() {
        new File(getFilePath()).getParentFile().mkdirs();
    }

    public String getFilePath() {
        return new File(new File(context.getCacheDir(), "bmob-download"), request.getFileName()).getPath();
    }

    public int getBufferSize() {
        return handshake.getBufferSize();
    }

    public long getFileSize() {
        return handshake.getFileSize();
    }

    public int getCompressType() {
        return handshake.getCompressType();
    }

    public int getBlockCount() {
        long size = getFileSize();
        int bufferSize = getBufferSize();
        return (int) Math.max(1, (size + bufferSize - 1) / bufferSize);
    }

    public void markBlock(int index) {
        blocks.add(index);
    }

    public boolean isComplete() {
        return handshake != null && blocks.size() >= getBlockCount();
    }

    /** The number of blocks received so far, from which a resumed download goes on. */
    public int getResumePosition() {
        return blocks.size();
    }

    public int getFinishPosition() {
        return blocks.size();
    }

    /** One byte of state followed by the four bytes of the position. */
    public byte[] buildNotifyData(int type, int start) {
        byte[] position = ByteUtils.intToBytes(start);
        byte[] data = new byte[position.length + 1];
        data[0] = (byte) type;
        System.arraycopy(position, 0, data, 1, position.length);
        return data;
    }

    public void clearRecord() {
        blocks.clear();
        request = null;
        handshake = null;
    }
}
