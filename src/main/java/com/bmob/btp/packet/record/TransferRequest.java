/*
 * Carries the parameters for transferring one file: page number, timeout flag, network info, data
 * rate, buffer times, protocol type, sequence and data numbers, and resumable and encrypted flags.
 * toBytes writes all twelve fields under short JSON keys, logs the text and returns its bytes,
 * falling back to the bytes of an empty string on a JSON failure.
 */
package com.bmob.btp.packet.record;

import cn.bmob.v3.util.bytes.ByteUtils;

import com.bmob.utils.BmobLog;

import org.json.JSONException;
import org.json.JSONObject;

public final class TransferRequest extends Request {
	private String fileName;
	private int pageNumber;
	private boolean timeout;
	private String netInfo;
	private int dataRate;
	private int bufferTime;
	private int subBufferTime;
	private int protocolType;
	private int sequenceNumber;
	private int dataNumber;
	private boolean resumable;
	private boolean encrypted;
	private static final long serialVersionUID = 1L;

	/**
	 * The page parameter is stored as pageNumber and sent under "pn".
	 */
	public TransferRequest(String fileName, int page, boolean timeout, String netInfo, int dataRate,
                           int bufferTime, int subBufferTime, int protocolType, int sequenceNumber, int dataNumber, boolean resumable, boolean encrypted) {
		this.fileName = fileName;
		this.pageNumber = page;
		this.timeout = timeout;
		this.netInfo = netInfo;
		this.dataRate = dataRate;
		this.bufferTime = bufferTime;
		this.subBufferTime = subBufferTime;
		this.protocolType = protocolType;
		this.sequenceNumber = sequenceNumber;
		this.dataNumber = dataNumber;
		this.resumable = resumable;
		this.encrypted = encrypted;
	}

	@Override
	public final byte[] toBytes() {
		try {
			JSONObject jsonRequest = new JSONObject();
			jsonRequest.put("fn", this.fileName);
			jsonRequest.put("pn", this.pageNumber);
			// The timeout, resumable and encrypted flags are written as JSON booleans, not
			// numbers.
			jsonRequest.put("to", this.timeout);
			// netInfo is a string, yet it goes under "nt", the key other requests use for a
			// numeric network type.
			jsonRequest.put("nt", this.netInfo);
			jsonRequest.put("dr", this.dataRate);
			jsonRequest.put("bt", this.bufferTime);
			jsonRequest.put("sbt", this.subBufferTime);
			jsonRequest.put("pt", this.protocolType);
			jsonRequest.put("sn", this.sequenceNumber);
			jsonRequest.put("dn", this.dataNumber);
			jsonRequest.put("rp", this.resumable);
			jsonRequest.put("ep", this.encrypted);
			BmobLog.i("GetData6请求发送的json:" + jsonRequest.toString());
			return ByteUtils.stringToBytes(jsonRequest.toString());
		} catch (JSONException e) {
		}
		return ByteUtils.stringToBytes("");
	}
}
