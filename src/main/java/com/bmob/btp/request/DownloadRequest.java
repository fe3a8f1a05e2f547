/*
 * Builds the download handshake packet for one stored file name, reading its state and size from
 * the local database.
 */
package com.bmob.btp.request;

import android.content.Context;

import com.bmob.btp.callback.DownloadListener;
import com.bmob.btp.packet.Packet;
import com.bmob.btp.constant.DownloadState;
import com.bmob.btp.protocol.RequestType;

import java.nio.ByteBuffer;

public final class DownloadRequest extends ClientSession {

	private Context context;
	private String fileName;

	/**
	 * 构建文件下载的请求对象
	 * 
	 * @param context
	 * @param requestId
	 * @param fileName
	 * @param listener
	 */
	public DownloadRequest(Context context, int requestId, String fileName,
			DownloadListener listener) {
		super(requestId, RequestType.Download, listener);
		this.context = context;
		this.fileName = fileName;
	}

	@Override
	public final ByteBuffer buildPacket() {
		// Any positive stored state marks the request as a document transfer; zero or a negative
		// state leaves the type as none.
		int state = com.bmob.db.DbManager.getInstance(context).getFileState(fileName);
		byte listType = DownloadState.TYPE_NONE;
		if (state > 0) {
			listType = DownloadState.TYPE_DOCUMENT;
		}
		int fileSize = com.bmob.db.DbManager.getInstance(context).getFileSize(fileName);
		com.bmob.btp.packet.record.FileHandshake record = new com.bmob.btp.packet.record.FileHandshake(fileName,
				fileSize);
		// The handshake record is kept as the session's attachment so it can be read back through
		// getAttachment.
		this.setAttachment(record);
		record.setType(listType);
		byte[] bodyData = record.toBytes();
		// The packet body is one zero flag byte followed by the record's bytes, so a 40-byte
		// record gives 41 bytes; the request id is cast to short, so ids above 32767 wrap.
		byte[] packetData = new byte[bodyData.length + 1];
		packetData[0] = 0;
		for (int i = 0, len = bodyData.length; i < len; i++) {
			packetData[i + 1] = bodyData[i];
		}
		com.bmob.btp.packet.Packet packet = new Packet((short) this.getRequestId(),
				RequestType.Download, packetData);
		return packet.toByteBuffer();
	}
}
