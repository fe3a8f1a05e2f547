// Plain stand-in for the Bmob file-transfer client's com.bmob.btp.packet.PacketData: what a packet
// of the com.bmob fragment (com.bmob.btp.packet.Packet) exposes.
package com.bmob.btp.packet;

import com.bmob.btp.constant.PacketType;

public interface PacketData {
    byte[] getPayload();

    PacketType getType();

    short getCode();
}
