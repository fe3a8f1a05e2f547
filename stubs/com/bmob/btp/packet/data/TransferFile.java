// Plain stand-in for the Bmob file-transfer client's upload record, which the com.bmob fragment
// names com.bmob.btp.packet.data.TransferFile and com.bmob.btp.packet.record.UploadRecord (one
// class, here): the file being sent, and the request body announcing it.
package com.bmob.btp.packet.data;

import cn.bmob.v3.util.bytes.ByteUtils;

import com.bmob.btp.packet.record.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class TransferFile extends Request {
    private final String fileName;
    private final long fileSize;
    private final int fileType;
    private final String filePath;

    public TransferFile(String fileName, long fileSize, int fileType, String filePath) {
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.fileType = fileType;
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    public byte[] toBytes() {
        try {
            JSONObject json = new JSONObject();
            json.put("fn", fileName);
            json.put("fs", fileSize);
            json.put("ft", fileType);
            return ByteUtils.stringToBytes(json.toString());
        } catch (JSONException e) {
            return ByteUtils.stringToBytes("");
        }
    }
}
