/*
 * Wraps one file name into a JSON object under the key "file", logs it and returns the text as
 * bytes. The name is also exposed through getFilename, and a JSON failure falls back to the bytes
 * of an empty string.
 */
package com.bmob.btp.packet.record;

import cn.bmob.v3.util.bytes.ByteUtils;

import com.bmob.utils.BmobLog;

import org.json.JSONException;
import org.json.JSONObject;

public final class FileRequest extends Request
{
  private String filename;
  private static final long serialVersionUID = 1L;

  public FileRequest(String filename)
  {
    this.filename = filename;
  }

  public final String getFilename() {
    return this.filename;
  }

  @Override
  public final byte[] toBytes() {
    try {
      JSONObject jsonRequest = new JSONObject();
      jsonRequest.put("file", this.filename);
      BmobLog.i("GetData8请求发送的json:" + jsonRequest.toString());
      return ByteUtils.stringToBytes(jsonRequest.toString());
    } catch (JSONException e) {
    }
    return ByteUtils.stringToBytes("");
  }
}
