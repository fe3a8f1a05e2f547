package com.bmob.btp.constant;

/**
 * BmobProtocol 协议的一些基本信息
 */
public final class ProtocolConstants {
	// BmobProtocol 协议版本号
	public static short PROTOCOL_VERSION;
	// BmobProtocol 协议版本(服务端)
	public static short PROTOCOL_RESERVED = 0x0001;
}
