// Plain stand-in for the Bmob file-transfer client's com.bmob.btp.handler.JobServerHandler: the
// handler of the data a job-server connection receives, as the com.bmob fragment builds it.
package com.bmob.btp.handler;

import android.content.Context;

import com.bmob.net.socket.Channel;

public class JobServerHandler {
    private final Context context;
    private final Channel channel;

    public JobServerHandler(Context context, Channel channel) {
        this.context = context;
        this.channel = channel;
    }
}
