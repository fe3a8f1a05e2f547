// Plain stand-in for the Bmob file-transfer client's download handshake: the server's answer to a
// download request, with what the com.bmob fragment and DownloadManager read.
package com.bmob.btp.packet.record;

import org.json.JSONObject;

public final class DownloadHandshake {
    private final int indexType;
    private final int bufferSize;
    private final long fileSize;
    private final int compressType;

    public DownloadHandshake(JSONObject json) {
        indexType = json.optInt("it");
        bufferSize = json.optInt("bz", 8192);
        fileSize = json.optLong("fs");
        compressType = json.optInt("ct");
    }

    /** 0 when a block index takes two bytes, 1 when it takes four. */
    public int getIndexType() {
        return indexType;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getCompressType() {
        return compressType;
    }
}
