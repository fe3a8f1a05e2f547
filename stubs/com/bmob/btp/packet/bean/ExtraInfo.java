// Plain stand-in for the Bmob file-transfer client's com.bmob.btp.packet.bean.ExtraInfo: one entry
// of the extra data a job server sends, with the members the com.bmob fragment calls.
package com.bmob.btp.packet.bean;

import org.json.JSONObject;

public class ExtraInfo {
    private final int extraType;
    private final String ip;
    private final String port;

    public ExtraInfo(JSONObject json) {
        extraType = json.optInt("t");
        ip = json.optString("ip");
        port = json.optString("port");
    }

    public int getExtraType() {
        return extraType;
    }

    public String getIp() {
        return ip;
    }

    public String getPort() {
        return port;
    }
}
