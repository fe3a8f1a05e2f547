// Plain stand-in for the Bmob client's com.bmob.net.socket.callback.ConnectListener: the answer to
// a connect, with an exception when it failed.
package com.bmob.net.socket.callback;

import com.bmob.net.socket.Connection;

public interface ConnectListener {
    void onConnect(Exception ex, Connection connection);
}
