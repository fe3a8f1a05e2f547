/*
 * Holds an encrypted body with its 16-byte IV and key flag, and lays them out as one byte array
 * for sending.
 */
package com.bmob.btp.crypto;

/**
 * CipherBlock
 * 
 * @ClassName: CipherBlock
 * @Description: 加密对象
 */
public final class CipherBlock {
	// 1 + 16 + 数据长度
	private short totalLength;
	private byte[] body;
	private byte[] iv;
	private byte flag;

	public final byte[] getBody() {
		return body;
	}

	public CipherBlock(byte[] cipherBody, byte[] iv, byte keyFlag) {
		this.body = cipherBody;
		this.iv = iv;
		this.flag = keyFlag;
	}

	/**
	 * @return byte[]
	 * @Title: toBytes
	 * @Description: 序列化为字节数组：标志位 + 16字节iv + 数据
	 */
	public final byte[] toBytes() {
		// The length is computed on the first call and then reused; a 32-byte body gives 1 + 16 +
		// 32 = 49 bytes, with the flag at 0, the IV at 1 to 16 and the body from 17.
		if (totalLength == 0) {
			totalLength = (short) ((body != null ? body.length : 0) + 17);
		}
		byte[] data = new byte[totalLength];
		int index = 0;
		data[index] = flag;
		for (int i = 0; i < 16; i++) {
			data[++index] = iv[i];
		}
		for (int i = 0, len = body.length; i < len; i++) {
			data[i + 17] = body[i];
		}
		return data;
	}
}
