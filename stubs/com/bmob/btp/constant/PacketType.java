// Plain stand-in for the Bmob file-transfer client's com.bmob.btp.constant.PacketType: the type of
// a packet, written as one byte (see com.bmob.btp.packet.Packet).
package com.bmob.btp.constant;

public interface PacketType {
    int getValue();
}
