// Plain stand-in for the Bmob file-transfer client's com.bmob.btp.command.BaseCommand: the base of
// the com.bmob fragment's commands, each handling the server's reply to one request; listener
// calls are posted to the main thread.
package com.bmob.btp.command;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bmob.btp.callback.DownloadListener;
import com.bmob.btp.constant.TargetType;
import com.bmob.btp.request.ClientSession;
import com.bmob.net.socket.Channel;

public abstract class BaseCommand {
    protected boolean finished;

    public abstract int getCommandId();

    public abstract TargetType getTarget();

    public abstract void clear();

    public abstract void execute(Context context, Channel channel, ClientSession session);

    public abstract boolean isFinished();

    protected static void postResponse(Runnable response) {
        new Handler(Looper.getMainLooper()).post(response);
    }

    protected static void postError(final DownloadListener listener, final int code, final String msg) {
        if (listener == null)
            return;
        postResponse(new Runnable() {
            @Override
            public void run() {
                listener.onError(code, msg);
            }
        });
    }

    protected static void postProgress(final DownloadListener listener, final String path, final int percent) {
        if (listener == null)
            return;
        postResponse(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(path, percent);
            }
        });
    }
}
