// Plain stand-in for the Bmob file-transfer client's com.bmob.btp.constant.TargetType: the packet
// type a reply answers, which a command writes back with its own packets.
package com.bmob.btp.constant;

public interface TargetType extends PacketType {
}
