// Plain stand-in for the Bmob client's com.bmob.utils.CharsetUtils.
package com.bmob.utils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class CharsetUtils {
    public static final Charset UTF_8 = StandardCharsets.UTF_8;
}
