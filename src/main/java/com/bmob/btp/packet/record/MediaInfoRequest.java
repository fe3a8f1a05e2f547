/*
 * Request describing media parameters for a source file: audio bitrate, sample rate and channels,
 * a video spec, video bitrate and frame rate, and a timestamp. toBytes writes them as short JSON
 * keys, logs the text and returns its bytes. Four of the rate fields are optional, and a JSON
 * failure falls back to the bytes of an empty string.
 */
package com.bmob.btp.packet.record;

import cn.bmob.v3.util.bytes.ByteUtils;

import com.bmob.utils.BmobLog;

import org.json.JSONException;
import org.json.JSONObject;

public final class MediaInfoRequest extends Request {
    private String sourceFileName;
    private int audioBitrate;
    private int audioSampleRate;
    private String videoSpec;
    private int videoBitrate;
    private int videoFrameRate;
    private int audioChannels;
    private int timestamp;

    private static final long serialVersionUID = 1L;

    public MediaInfoRequest(String sourceFileName, int audioBitrate, int audioSampleRate, String videoSpec,
                            int videoBitrate, int videoFrameRate, int audioChannels, int timestamp) {
        this.sourceFileName = sourceFileName;
        this.audioBitrate = audioBitrate;
        this.audioSampleRate = audioSampleRate;
        this.videoSpec = videoSpec;
        this.videoBitrate = videoBitrate;
        this.videoFrameRate = videoFrameRate;
        this.audioChannels = audioChannels;
        this.timestamp = timestamp;

    }

    @Override
    public final byte[] toBytes() {
        try {
            JSONObject jsonRequest = new JSONObject();
            // The source file name and video spec are always written first.
            jsonRequest.put("sfn", this.sourceFileName);
            jsonRequest.put("vs", this.videoSpec);
            // Zero means not given for the four rate fields; for example, an audioBitrate of 0
            // leaves out the "abr" key entirely, while 128 writes "abr":128.
            if (this.audioBitrate != 0) {
                jsonRequest.put("abr", this.audioBitrate);
            }
            if (this.audioSampleRate != 0) {
                jsonRequest.put("asmp", this.audioSampleRate);
            }
            if (this.videoBitrate != 0) {
                jsonRequest.put("vbr", this.videoBitrate);
            }
            if (this.videoFrameRate != 0) {
                jsonRequest.put("vfps", this.videoFrameRate);
            }
            // Channels and timestamp are always written, even when they are zero.
            jsonRequest.put("ac", this.audioChannels);
            jsonRequest.put("tst", this.timestamp);
            BmobLog.i("GetData4请求发送的json:" + jsonRequest.toString());
            return ByteUtils.stringToBytes(jsonRequest.toString());
        } catch (JSONException e) {
        }
        return ByteUtils.stringToBytes("");
    }
}
