// Plain stand-in for the Bmob file-transfer client's com.bmob.btp.session.CommandManager, with the
// members the com.bmob fragment calls: it keeps the open request sessions by id. Bmob's file
// server is not rebuilt here, so error reports are answered with an error.
package com.bmob.btp.session;

import android.content.Context;

import com.bmob.btp.callback.CommonListener;
import com.bmob.btp.callback.ShakeHandListener;
import com.bmob.btp.constant.ErrorCode;
import com.bmob.btp.constant.TargetType;
import com.bmob.btp.packet.record.ErrorInfo;
import com.bmob.btp.packet.record.ServerInfo;
import com.bmob.btp.request.ClientSession;
import com.bmob.net.socket.Channel;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CommandManager {
    public static int requestId;

    private static CommandManager instance;

    private final Map<Integer, ClientSession> sessions = new ConcurrentHashMap<>();
    private ClientSession handshakeSession;

    public static synchronized CommandManager getInstance(Context context) {
        if (instance == null)
            instance = new CommandManager();
        return instance;
    }

    public ClientSession createSession(ClientSession session) {
        sessions.put(session.getRequestId(), session);
        return session;
    }

    public ClientSession getHandshakeSession() {
        return handshakeSession;
    }

    public ClientSession createHandshakeSession(ServerInfo serverInfo, ShakeHandListener listener) {
        handshakeSession = createSession(new ClientSession(++requestId, null, listener));
        return handshakeSession;
    }

    public ClientSession createHelloSession() {
        return createSession(new ClientSession(++requestId, null, null));
    }

    public ClientSession createReportSession(CommonListener listener) {
        return createSession(new ClientSession(++requestId, null, listener));
    }

    public void removeCommand(int commandId, TargetType target) {
        sessions.remove(commandId);
    }

    public void reportErrors(Channel channel, String detail, List<ErrorInfo> errors,
                             CommonListener listener) {
        if (listener != null)
            listener.onError(ErrorCode.SDK_ERROR_CONNECT_SOCKET_FAIL.getValue(),
                    ErrorCode.messageOf(ErrorCode.SDK_ERROR_CONNECT_SOCKET_FAIL));
    }
}
