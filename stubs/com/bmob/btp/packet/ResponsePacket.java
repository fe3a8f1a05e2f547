// Plain stand-in for the Bmob file-transfer client's com.bmob.btp.packet.ResponsePacket: a packet
// from the server, whose type is the request type it answers.
package com.bmob.btp.packet;

import com.bmob.btp.constant.TargetType;

public class ResponsePacket extends Packet {
    public ResponsePacket(short code, TargetType type, byte[] payload) {
        super(code, type, payload);
    }

    @Override
    public TargetType getType() {
        return (TargetType) super.getType();
    }
}
