// Plain stand-in for the Bmob file-transfer client's com.bmob.btp.crypto.Cipher: the cipher type
// that CryptoUtils (com.bmob fragment) picks from.
package com.bmob.btp.crypto;

public interface Cipher {
    byte[] encrypt(byte[] data, byte[] key);

    byte[] decrypt(byte[] data, byte[] key);
}
