/*
 * Wraps a single file name into a JSON object under the key "filename", logs it and returns it as
 * bytes; if building the JSON fails, the bytes of an empty string are returned instead.
 */
package com.bmob.btp.packet.record;

import cn.bmob.v3.util.bytes.ByteUtils;

import com.bmob.utils.BmobLog;

import org.json.JSONException;
import org.json.JSONObject;

public final class FileNameRequest extends Request
{
  private String fileName;
  private static final long serialVersionUID = 1L;

  public FileNameRequest(String fileName)
  {
    this.fileName = fileName;
  }
  @Override
  public final byte[] toBytes()
  {
    try
    {
      JSONObject jsonRequest = new JSONObject();
      jsonRequest.put("filename", this.fileName);
      BmobLog.i("GetData7请求发送的json:" + jsonRequest.toString());
      return ByteUtils.stringToBytes(jsonRequest.toString());
    }
    catch (JSONException e)
    {
    }
    return ByteUtils.stringToBytes("");
  }
}
