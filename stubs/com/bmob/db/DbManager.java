// Plain stand-in for the Bmob file-transfer client's com.bmob.db.DbManager, with the members the
// com.bmob fragment's requests call. It keeps no records, so every file is new to it.
package com.bmob.db;

import android.content.Context;

public final class DbManager {
    private static DbManager instance;

    public static synchronized DbManager getInstance(Context context) {
        if (instance == null)
            instance = new DbManager();
        return instance;
    }

    /** State of a file from an earlier download: 0, none. */
    public int getFileState(String fileName) {
        return 0;
    }

    /** Size of a file from an earlier download: 0, none. */
    public int getFileSize(String fileName) {
        return 0;
    }

    /** Name given to this path by an earlier upload: null, none. */
    public String getFileName(String filePath) {
        return null;
    }
}
