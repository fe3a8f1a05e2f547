/*
 * Sends a file name together with an integer type as the JSON keys "fn" and "t", logging the text
 * before returning its bytes. If building the JSON fails, the bytes of an empty string are
 * returned.
 */
package com.bmob.btp.packet.record;

import cn.bmob.v3.util.bytes.ByteUtils;

import com.bmob.utils.BmobLog;

import org.json.JSONException;
import org.json.JSONObject;

public final class FileTypeRequest extends Request
{
  private String fileName;
  private int type;
  private static final long serialVersionUID = 1L;

  public FileTypeRequest(String fileName, int type)
  {
    this.fileName = fileName;
    this.type = type;
  }
  @Override
  public final byte[] toBytes() {
    try {
      JSONObject jsonRequest = new JSONObject();
      jsonRequest.put("fn", this.fileName);
      jsonRequest.put("t", this.type);
      BmobLog.i("GetData5请求发送的json:" + jsonRequest.toString());
      return ByteUtils.stringToBytes(jsonRequest.toString());
    } catch (JSONException e) {
    }
    return ByteUtils.stringToBytes("");
  }

}
