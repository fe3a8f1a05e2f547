// Plain stand-in for the Bmob file-transfer client's com.bmob.btp.callback.CommonListener, with
// the members the com.bmob fragment calls.
package com.bmob.btp.callback;

public interface CommonListener extends IListener {
    void onSuccess();

    void onError(int code, String msg);
}
