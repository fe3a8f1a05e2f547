// Plain stand-in for the Bmob file-transfer client's com.bmob.btp.session.SessionState: the state
// a request session is set to by the commands of the com.bmob fragment.
package com.bmob.btp.session;

public enum SessionState {
    PROCESSING,
    FINISHED,
    ERROR
}
