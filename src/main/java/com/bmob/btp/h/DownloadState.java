package com.bmob.btp.h;

/**
 * BmobProtocol 在线文件下载文件分类
 */
public final class DownloadState {
	/**
	 * Category codes for download records. DownloadRequest sends only 0 or TYPE_DOCUMENT (4).
	 */
	public static byte TYPE_NONE = 0;
	public static byte TYPE_IMAGE = 1;
	public static byte TYPE_AUDIO = 2;
	public static byte TYPE_VIDEO = 3;
	public static byte TYPE_DOCUMENT = 4;
}
