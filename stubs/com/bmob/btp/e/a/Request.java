// Plain stand-in for the Bmob file-transfer client's request body base class (the com.bmob
// fragment names it com.bmob.btp.e.a.Request and com.bmob.btp.packet.record.BaseRecord; one
// class, here): a body serialized to bytes.
package com.bmob.btp.e.a;

import java.io.Serializable;

public abstract class Request implements Serializable {
    public abstract byte[] toBytes();
}
