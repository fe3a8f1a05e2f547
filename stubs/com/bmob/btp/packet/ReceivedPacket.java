// Plain stand-in for the Bmob file-transfer client's com.bmob.btp.packet.ReceivedPacket: the reply
// a request session (com.bmob.btp.request.ClientSession) holds.
package com.bmob.btp.packet;

import com.bmob.btp.constant.TargetType;

public class ReceivedPacket extends ResponsePacket {
    public ReceivedPacket(short code, TargetType type, byte[] payload) {
        super(code, type, payload);
    }
}
