// Plain stand-in for the Bmob file-transfer client's host information: where an error was seen,
// with the getters ErrorInfo calls.
package com.bmob.btp.packet.record;

public final class HostInfo {
    private String ip;
    private int port;
    private int protocolType;
    private int protocolVersion;
    private int networkType;
    private String position;

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public int getProtocolType() {
        return protocolType;
    }

    public int getProtocolVersion() {
        return protocolVersion;
    }

    public int getNetworkType() {
        return networkType;
    }

    public String getPosition() {
        return position;
    }
}
