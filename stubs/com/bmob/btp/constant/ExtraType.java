// Plain stand-in for the Bmob file-transfer client's com.bmob.btp.constant.ExtraType: kinds of the
// extra data a job server sends (0 is an extra server address).
package com.bmob.btp.constant;

public final class ExtraType {
    public static final int UPLOAD = 1;
}
