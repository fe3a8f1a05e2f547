// Plain stand-in for the Bmob file-transfer client's com.bmob.btp.constant.DownloadState: the
// stages of a transfer that the com.bmob fragment compares and reports.
package com.bmob.btp.constant;

public final class DownloadState {
    public static final int NEW = 0;
    public static final int START = 1;
    public static final int RESUME = 2;
    public static final int BATCH = 3;
    public static final int FINISH = 4;
}
