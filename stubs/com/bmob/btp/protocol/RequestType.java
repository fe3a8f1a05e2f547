// Plain stand-in for the Bmob file-transfer client's com.bmob.btp.protocol.RequestType: the
// requests the com.bmob fragment builds, each a packet type that replies answer.
package com.bmob.btp.protocol;

import com.bmob.btp.constant.TargetType;

public enum RequestType implements TargetType {
    UpLoad(1),
    Download(2),
    GetBusiData(3);

    private final int value;

    RequestType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
