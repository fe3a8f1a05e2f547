// Plain stand-in for the Bmob client's com.bmob.net.socket.Connection: an open socket connection,
// with the members the com.bmob fragment calls.
package com.bmob.net.socket;

import com.bmob.btp.handler.JobServerHandler;

import java.nio.ByteBuffer;

public interface Connection {
    void write(ByteBuffer buffer);

    void setDataHandler(JobServerHandler handler);
}
