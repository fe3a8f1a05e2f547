// Plain stand-in for the Bmob file-transfer client's com.bmob.btp.report.UploadQueue: the queue of
// error reports to send. Bmob's file server is not rebuilt here, so running it only empties it.
package com.bmob.btp.report;

import android.content.Context;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class UploadQueue implements Runnable {
    private static UploadQueue instance;

    private final ConcurrentLinkedQueue<CrashInfo> queue = new ConcurrentLinkedQueue<>();

    public static synchronized UploadQueue getInstance(Context context) {
        if (instance == null)
            instance = new UploadQueue();
        return instance;
    }

    public void add(CrashInfo info) {
        queue.add(info);
    }

    @Override
    public void run() {
        while (queue.poll() != null) {
            // nowhere to send it
        }
    }
}
