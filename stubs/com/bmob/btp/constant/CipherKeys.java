// Plain stand-in for the Bmob file-transfer client's cipher choice, which CryptoUtils and the
// handshake and key code pass along.
package com.bmob.btp.constant;

public enum CipherKeys {
    AES,
    DES
}
