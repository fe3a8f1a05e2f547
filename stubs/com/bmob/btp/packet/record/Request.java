// Plain stand-in for the Bmob file-transfer client's request body base class (the com.bmob
// fragment names it both Request and BaseRecord; one class, here): a body serialized to
// bytes.
package com.bmob.btp.packet.record;

import java.io.Serializable;

public abstract class Request implements Serializable {
    public abstract byte[] toBytes();
}
