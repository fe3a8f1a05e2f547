// Plain stand-in for the Bmob client's com.bmob.utils.BmobUtils: new names for uploaded files.
package com.bmob.utils;

import java.util.UUID;

public final class BmobUtils {
    /** A new file name (32 hex digits), without extension. */
    public static String createFileName() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
