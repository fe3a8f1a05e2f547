// Plain stand-in for the Bmob file-transfer client's com.bmob.btp.crypto.LegacyCipher, the cipher
// CryptoUtils uses for every choice but AES (the fragment asks it for DES with an 8-byte key):
// DES (ECB, PKCS5 padding) through javax.crypto.
package com.bmob.btp.crypto;

import java.security.GeneralSecurityException;

import javax.crypto.spec.SecretKeySpec;

public final class LegacyCipher implements Cipher {
    @Override
    public byte[] encrypt(byte[] data, byte[] key) {
        return run(javax.crypto.Cipher.ENCRYPT_MODE, data, key);
    }

    @Override
    public byte[] decrypt(byte[] data, byte[] key) {
        return run(javax.crypto.Cipher.DECRYPT_MODE, data, key);
    }

    private static byte[] run(int mode, byte[] data, byte[] key) {
        try {
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "DES"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
