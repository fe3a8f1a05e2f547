// Plain stand-in for the Bmob client's com.bmob.net.socket.Channel: a connection to a Bmob file
// server, with the members the com.bmob fragment calls.
package com.bmob.net.socket;

public interface Channel extends Connection {
    boolean isOpen();

    void close();

    SocketServer getServer();
}
