package com.bmob.btp.constant;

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

	// The stages of a transfer that DownloadCommand and TransferManager compare and report (plain
	// stand-in values for the Bmob file-transfer client's own).
	public static final int NEW = 0;
	public static final int START = 1;
	public static final int RESUME = 2;
	public static final int BATCH = 3;
	public static final int FINISH = 4;
}
