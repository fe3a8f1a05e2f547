// Plain stand-in for the old Bmob SDK's cn.bmob.v3.util.convert.ByteConverter, with the member
// that the com.bmob file-transfer fragment calls.
package cn.bmob.v3.util.convert;

import cn.bmob.v3.util.bytes.ByteUtils;

public class ByteConverter {
    /** The four bytes of value, high byte first. */
    public static byte[] intToBytes(int value) {
        return ByteUtils.intToBytes(value);
    }
}
