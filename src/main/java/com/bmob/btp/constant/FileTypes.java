/*
 * Maps file-name suffixes to numeric type codes and back, filled once by the static block through
 * register. Upload requests call getFileType to turn a path into a type code and getExtension to
 * turn that code back into a suffix for a generated name. Both lookups only read the two shared
 * maps, which nothing changes after class loading.
 */
package com.bmob.btp.constant;

import java.util.HashMap;

/**
 * @ClassName: FileTypes
 * @Description: BmobProtocol文件类型
 * 
 */
public final class FileTypes {

	private static HashMap<String, FileTypeInfo> extensionToType = new HashMap<String, FileTypeInfo>();
	private static HashMap<Integer, String> typeToExtension = new HashMap<Integer, String>();
	static {
		// 音频
		register("mp3", 10, "audio/mpeg");
		register("m4a", 11, "audio/mp4");
		register("wav", 12, "audio/x-wav");
		register("amr", 13, "audio/amr");
		register("awb", 14, "audio/amr-wb");
		register("ogg", 16, "application/ogg");
		register("oga", 16, "application/ogg");
		register("aac", 17, "audio/aac");
		register("aac", 17, "audio/aac-adts");
		register("mka", 18, "audio/x-matroska");
		register("mpga", 19, "audio/mpeg");

		// 视频
		register("mp4", 30, "video/mp4");
		register("mpeg", 34, "video/mpeg");
		register("mpg", 33, "video/mpeg");
		register("m4v", 31, "video/mp4");
		register("3gp", 32, "video/3gpp");
		register("mkv", 37, "video/x-matroska");
		register("ts", 38, "video/mp2ts");
		register("avi", 39, "video/avi");
		register("webm", 40, "video/webm");
		register("rmvb", 41, "audio/x-pn-realaudio");

		// 文本
		register("txt", 20, "text/plain");
		register("cpp", 22, "text/plain");
		register("doc", 21, "application/msword");
		register("html", 23, "text/html");
		register("pdf", 24, "application/pdf");
		register("ppt", 25, "application/vnd.ms-powerpoint");
		register("xls", 26, "");

		// 图片
		register("JPG", 1, "image/jpeg");
		register("jpg", 1, "image/jpeg");
		register("jpeg", 4, "image/jpeg");
		register("gif", 5, "image/gif");
		register("png", 2, "image/png");
		register("bmp", 3, "image/x-ms-bmp");
		register("wbmp", 6, "image/vnd.wap.wbmp");
		register("webp", 7, "image/webp");

		// Apk和文件相关
		register("apk", 50, "");
		register("ipa", 51, "");
		register("tar", 52, "application/x-tar");
		register("zip", 53, "application/zip");
		register("rar", 54, "application/x-rar-compressed");
		register("gz", 55, "application/x-gzip");

		register("log", 60, "text/plain");
		register("exe", 61, "application/octet-stream");
		register("xml", 62, "text/plain");
	}

	/**
	 * Later calls overwrite earlier ones in both maps: type 16 maps back to "oga" rather than
	 * "ogg", type 1 to "jpg" rather than "JPG", and the second "aac" entry replaces the first.
	 */
	private static void register(String extension, int typeByte, String mimeType) {
		extensionToType.put(extension, new FileTypeInfo(typeByte, mimeType));
		typeToExtension.put(typeByte, extension);
	}

	/**
	 * 根据文件路径获取文件类型
	 * 
	 * @param path
	 * @return FileTypeInfo，无后缀或未知后缀时为null
	 */
	public static FileTypeInfo getFileType(String path) {
		// Matching is case-sensitive and uses the last dot of the whole path, so "a.Jpg" gives
		// null, and "dir.v2/file" yields the suffix "v2/file", which no entry matches.
		int lastDot = path.lastIndexOf(".");
		// 未检测到后缀
		if (lastDot < 0) {
			return null;
		}
		return extensionToType.get(path.substring(lastDot + 1));
	}

	public static String getExtension(int type) {
		// Code 0 gives an empty string, while any other unregistered code gives null, so callers
		// must handle both.
		return type == 0 ? "" : typeToExtension.get(type);
	}

	/**
	 * True only for codes 1 and 2, the codes registered for jpg/JPG and png.
	 */
	public static boolean isImageType(int type) {
		return type > 0 && type <= 2;
	}

	public static final class FileTypeInfo {
		public final int typeCode;

		FileTypeInfo(int type, String mimeType) {
			this.typeCode = type;
		}
	}
}
