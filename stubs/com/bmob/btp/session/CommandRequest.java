// Plain stand-in for the Bmob file-transfer client's com.bmob.btp.session.CommandRequest: a
// request session with only an id and a listener.
package com.bmob.btp.session;

import com.bmob.btp.callback.CommandListener;
import com.bmob.btp.request.ClientSession;

public class CommandRequest extends ClientSession {
    public CommandRequest(int requestId, CommandListener listener) {
        super(requestId, null, listener);
    }
}
