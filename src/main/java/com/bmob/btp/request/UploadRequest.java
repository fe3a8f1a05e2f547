/*
 * Builds the upload packet for a local file: its size from the file system, a type code from its
 * suffix, and a stored or newly generated name, all packed into a TransferFile record placed after
 * a zero flag byte.
 */
package com.bmob.btp.request;

import android.content.Context;

import com.bmob.btp.callback.UploadListener;
import com.bmob.btp.packet.Packet;
import com.bmob.btp.constant.FileTypes;
import com.bmob.btp.constant.FileTypes.FileTypeInfo;
import com.bmob.btp.protocol.RequestType;
import com.bmob.utils.BmobLog;

import java.io.File;
import java.nio.ByteBuffer;

public final class UploadRequest extends ClientSession {

	private Context context;
	private String filePath;

	/**
	 * 构建文件上传的请求对象
	 * 
	 * @param context
	 * @param requestId
	 * @param filePath
	 * @param listener
	 */
	public UploadRequest(Context context, int requestId,
			String filePath, UploadListener listener) {
		super(requestId, RequestType.UpLoad, listener);
		this.context = context;
		this.filePath = filePath;
	}

	@Override
	public final ByteBuffer buildPacket() {
		File file = new File(filePath);
		// File.length returns 0 for a missing file, so such a file is announced as empty rather
		// than failing here.
		long length = file.length();
		// 根据后缀获取文件类型
		FileTypeInfo fileType = FileTypes.getFileType(filePath);
		int fileTypeCode = 0;
		if (fileType != null) {
			fileTypeCode = fileType.typeCode;
		}
		String fname = com.bmob.db.DbManager.getInstance(context).getFileName(
				filePath);
		// A generated name takes the suffix registered for the type code, not the original one:
		// "photo.JPG" gets ".jpg", "a.ogg" gets ".oga", and an unknown suffix (code 0) gets none.
		if (fname == null) {// 数据库中没有,则需要重新命名
			fname = com.bmob.utils.BmobUtils.createFileName();
			String extension = FileTypes
					.getExtension(fileTypeCode);
			if (extension != null && !extension.equals("")) {
				fname = fname + "." + extension;
			}
		}
		BmobLog.i("RequestUpload -->" + "fileSize = " + length + ",fileType = "
				+ fileTypeCode + ",fileName = " + fname);
		com.bmob.btp.packet.record.Request record = new com.bmob.btp.packet.data.TransferFile(
				fname, length, fileTypeCode, filePath);
		// The record is stored as the attachment before it is serialised, so it stays readable
		// through getAttachment.
		this.setAttachment(record);
		byte[] bodyData = record.toBytes();
		byte[] packetData = new byte[bodyData.length + 1];
		// 标志位，置0
		packetData[0] = 0;
		for (int i = 0, len = bodyData.length; i < len; i++) {
			packetData[i + 1] = bodyData[i];
		}
		com.bmob.btp.packet.Packet packet = new Packet(
				(short) this.getRequestId(), RequestType.UpLoad, packetData);
		return packet.toByteBuffer();
	}
}
