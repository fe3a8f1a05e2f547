// Plain stand-in for the Bmob file-transfer client's cipher choice, imported by the com.bmob
// fragment both as com.bmob.btp.constant.CipherKeys and as com.bmob.btp.h.CipherKeys (one enum,
// here).
package com.bmob.btp.constant;

public enum CipherKeys {
    AES,
    DES
}
