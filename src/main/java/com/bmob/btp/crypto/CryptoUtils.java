package com.bmob.btp.crypto;

import com.bmob.btp.constant.CipherKeys;

/**
 * CryptoUtils
 * 
 * @ClassName: CryptoUtils
 * @Description: 加密、解密的工具类
 * 
 */
public final class CryptoUtils {

	/**
	 * Both ciphers are single shared static instances used by every call.
	 */
	private static final Cipher aesCipher = new AesCipher();
	private static final Cipher legacyCipher = new LegacyCipher();

	/**
	 * Encrypts data with the cipher selected by keys
	 * 
	 * @param buf
	 *            The data to encrypt
	 * @param keyObj
	 *            The key to use
	 * 
	 * @return The encrypted data
	 */
	public static final byte[] encrypt(final byte[] buf, final byte[] keyObj,
			CipherKeys keys) {
		// Only CipherKeys.AES selects AES, and any other value, null included, falls through to
		// the legacy cipher.
		if (keys == CipherKeys.AES) {
			return aesCipher.encrypt(buf, keyObj);
		}
		return legacyCipher.encrypt(buf, keyObj);
	}

	/**
	 * Decrypts data with the cipher selected by keys
	 * 
	 * @param encrypted
	 *            The data to decrypt
	 * @param keyObj
	 *            The key to use
	 * 
	 * @return The decrypted data
	 */
	public static final byte[] decrypt(final byte[] encrypted, final byte[] keyObj,
			CipherKeys keys) {
		if (keys == CipherKeys.AES) {
			return aesCipher.decrypt(encrypted, keyObj);
		}
		return legacyCipher.decrypt(encrypted, keyObj);
	}
}
