// Plain stand-in for the Bmob file-transfer client's com.bmob.btp.callback.ShakeHandListener, with
// the members the com.bmob fragment calls.
package com.bmob.btp.callback;

import com.bmob.net.socket.Channel;

public interface ShakeHandListener extends IListener {
    void onOneHands(int code, String msg);

    void onTwoHands(Channel channel, int code, String msg);
}
