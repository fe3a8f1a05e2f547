// Plain stand-in for the Bmob file-transfer client's com.bmob.db.UploadRecordDb, with the members
// TransferManager (com.bmob fragment) calls: upload records by file path, kept in memory.
package com.bmob.db;

import android.content.Context;

import com.bmob.btp.packet.data.TransferFile;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class UploadRecordDb {
    private static UploadRecordDb instance;

    private final Map<String, String[]> records = new ConcurrentHashMap<>();

    public static synchronized UploadRecordDb getInstance(Context context) {
        if (instance == null)
            instance = new UploadRecordDb();
        return instance;
    }

    public boolean hasRecord(String filePath) {
        return filePath != null && records.containsKey(filePath);
    }

    /** Records the file's name and chunk size. */
    public void saveRecord(TransferFile file, int bufferSize) {
        records.put(file.getFilePath(), new String[]{file.getFileName(), String.valueOf(bufferSize), null, null});
    }

    /** Adds two values (as TransferManager passes them on a failure) to the file's record. */
    public void updateRecord(String filePath, String first, String second) {
        String[] record = filePath != null ? records.get(filePath) : null;
        if (record != null) {
            record[2] = first;
            record[3] = second;
        }
    }
}
