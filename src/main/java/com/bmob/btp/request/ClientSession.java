package com.bmob.btp.request;

import com.bmob.btp.callback.IListener;
import com.bmob.btp.packet.Packet;
import com.bmob.btp.packet.ReceivedPacket;
import com.bmob.btp.protocol.RequestType;
import com.bmob.btp.session.SessionState;

import java.nio.ByteBuffer;

/**
 * The basic class of a client request
 */
public class ClientSession {
	private int requestId;
	private RequestType type;
	private int progress;
	private IListener listener;
	private ReceivedPacket packet;
	private Object attachment; // 与请求相关的附加对象，如请求记录
	private SessionState state;

	/**
	 * Leaves the id at 0, and the type and listener at null.
	 */
	public ClientSession() {

	}

	/**
	 * Progress always starts at 0.
	 */
	public ClientSession(int requestId, RequestType type, IListener listener) {
		this.requestId = requestId;
		this.type = type;
		this.listener = listener;
		this.progress = 0;
	}

	/**
	 * @return the attachment
	 */
	public final Object getAttachment() {
		return attachment;
	}

	/**
	 * @param attachment
	 *            the attachment to set
	 */
	public final ClientSession setAttachment(Object attachment) {
		this.attachment = attachment;
		return this;
	}

	/**
	 * @return the packet
	 */
	public final ReceivedPacket getPacket() {
		return packet;
	}

	/**
	 * @param packet
	 *            the packet to set
	 */
	public final void setPacket(ReceivedPacket packet) {
		this.packet = packet;
	}

	/**
	 * 设置当前进度
	 * 
	 * @param progress
	 * @return 当前对象
	 */
	public final ClientSession setProgress(int progress) {
		this.progress = progress;
		return this;
	}

	/**
	 * @return 当前进度
	 */
	public final int getProgress() {
		return this.progress;
	}

	/**
	 * @return 回调监听
	 */
	public final IListener getListener() {
		return listener;
	}

	/**
	 * @return 请求类型
	 */
	public final RequestType getType() {
		return this.type;
	}

	/**
	 * @return 请求id
	 */
	public final int getRequestId() {
		return requestId;
	}

	/**
	 * @param state
	 *            会话状态
	 */
	public final void setState(SessionState state) {
		this.state = state;
	}

	/**
	 * 构建发送至业务后台的数据
	 * 
	 * @param requestId
	 * @param busiType
	 * @param record
	 * @return 数据包
	 */
	public final ByteBuffer buildBusiData(int requestId, int busiType,
			com.bmob.btp.packet.record.Request record) {
		// This replaces any earlier attachment with the business record.
		this.attachment = record;
		byte[] bodyData = record.toBytes();
		byte[] packetBytes = new byte[bodyData.length + 2];
		// Only the first two bytes of the converted busiType are kept, as a 2-byte prefix before
		// the record bytes.
		byte busiTypeBytes[] = cn.bmob.v3.util.convert.ByteConverter.intToBytes(busiType);
		packetBytes[0] = busiTypeBytes[0];
		packetBytes[1] = busiTypeBytes[1];
		for (int i = 0, len = bodyData.length; i < len; i++) {
			packetBytes[i + 2] = bodyData[i];
		}
		// The requestId is narrowed to short, so ids above 32767 wrap.
		com.bmob.btp.packet.Packet packet = new Packet((short) requestId,
				RequestType.GetBusiData, packetBytes);
		return packet.toByteBuffer();
	}

	/**
	 * The base session builds no packet. Subclasses override this.
	 */
	public ByteBuffer buildPacket() {
		return null;
	}
}
