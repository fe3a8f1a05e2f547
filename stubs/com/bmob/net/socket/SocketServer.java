// Plain stand-in for the Bmob client's socket server (what com.bmob.net.socket.Channel.getServer
// returns), with the member the com.bmob fragment calls.
package com.bmob.net.socket;

import com.bmob.net.socket.callback.ConnectListener;

public interface SocketServer {
    void connect(String host, int port, ConnectListener listener);
}
