// Plain stand-in for the Bmob file-transfer client's com.bmob.btp.callback.IListener: the common
// type of the listeners a request session holds.
package com.bmob.btp.callback;

public interface IListener {
}
