// Plain stand-in for the Bmob file-transfer client's com.bmob.db.CrashDatabase, with the members
// the com.bmob fragment calls: error records by crash id, kept in memory.
package com.bmob.db;

import android.content.Context;

import com.bmob.btp.packet.record.ErrorInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CrashDatabase {
    private static CrashDatabase instance;

    private final Map<Long, List<ErrorInfo>> errors = new ConcurrentHashMap<>();

    public static synchronized CrashDatabase getInstance(Context context) {
        if (instance == null)
            instance = new CrashDatabase();
        return instance;
    }

    public List<ErrorInfo> getErrors(long crashId) {
        List<ErrorInfo> list = errors.get(crashId);
        return list != null ? new ArrayList<>(list) : new ArrayList<ErrorInfo>();
    }

    public void saveErrors(long crashId, List<ErrorInfo> list) {
        errors.put(crashId, new ArrayList<>(list));
    }

    public void deleteCrash(long crashId) {
        errors.remove(crashId);
    }

    public void deleteStack(long crashId) {
        errors.remove(crashId);
    }
}
