/*
 * Integer status codes for a request: idle 0, start 1, progress 2, error 3, finished 4.
 */
package com.bmob.btp.request;

/**
 * @ClassName: RequestStatus
 * @Description: 当前的状态信息
 */
public final class RequestStatus {
	public static int START = 1;
	public static int PROGRESS = 2;
	public static int IDLE = 0;
	public static int FINISHED = 4;
	public static int ERROR = 3;
}
