// Plain stand-in for the Bmob file-transfer client's com.bmob.btp.report.CrashInfo: an error report
// waiting to be sent, with the members the com.bmob fragment calls.
package com.bmob.btp.report;

import android.content.Context;

import com.bmob.btp.packet.bean.ExtraInfo;
import com.bmob.net.socket.Channel;

import java.util.concurrent.atomic.AtomicLong;

public class CrashInfo {
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    private final long id;
    private final Channel channel;
    private final ExtraInfo extra;
    private final String ip;

    public CrashInfo(Context context, Channel channel, ExtraInfo extra, String ip) {
        this.id = NEXT_ID.getAndIncrement();
        this.channel = channel;
        this.extra = extra;
        this.ip = ip;
    }

    public long getId() {
        return id;
    }

    /** Where the report goes and from which address. */
    public String getDetail() {
        return "ip=" + ip + (extra != null ? ", server=" + extra.getIp() + ":" + extra.getPort() : "");
    }
}
