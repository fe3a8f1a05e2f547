// Plain stand-in for the Bmob client's com.bmob.utils.CommonUtils, with the members the com.bmob
// fragment calls. There is no address service and no crash log here.
package com.bmob.utils;

import android.content.Context;

import com.bmob.btp.report.CrashInfo;

import java.util.ArrayList;
import java.util.List;

public final class CommonUtils {
    /** The public address as a service would tell it; with none here, the loopback address. */
    public static String getWebIp(boolean refresh) {
        return "127.0.0.1";
    }

    /** Error reports kept from earlier runs: none are kept here. */
    public static List<CrashInfo> getCrashList(Context context, boolean unsentOnly) {
        return new ArrayList<>();
    }
}
