// Plain stand-in for the Bmob file-transfer client's com.bmob.btp.callback.CommandListener, with
// the members the com.bmob fragment calls.
package com.bmob.btp.callback;

public interface CommandListener extends IListener {
    void onSuccess(Object obj);

    void onError(int code, String msg);
}
