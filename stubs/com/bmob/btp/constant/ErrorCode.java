// Plain stand-in for the Bmob file-transfer client's com.bmob.btp.constant.ErrorCode, with the
// members the com.bmob fragment uses. A reply's status is 30000 plus the code in its first two
// bytes, so 30000 is success.
package com.bmob.btp.constant;

public enum ErrorCode {
    Success(30000, "success"),
    SDK_ERROR_PARSE_EXCEPTION(40001, "the reply could not be parsed"),
    SDK_ERROR_CONNECT_SOCKET_FAIL(40002, "the connection is not open"),
    SDK_ERROR_CONNECT_JOB_SERVER_FAIL(40003, "the job server could not be reached");

    private final int value;
    private final String message;

    ErrorCode(int value, String message) {
        this.value = value;
        this.message = message;
    }

    public int getValue() {
        return value;
    }

    /** The code with that value, or null for a value not listed here. */
    public static ErrorCode fromValue(int value) {
        for (ErrorCode code : values())
            if (code.value == value)
                return code;
        return null;
    }

    public static String messageOf(ErrorCode code) {
        return code != null ? code.message : "unknown error";
    }
}
