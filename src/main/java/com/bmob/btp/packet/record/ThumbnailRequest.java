/*
 * Asks for a thumbnail of a file by sending the file name and an integer thumbnail id as the JSON
 * keys "fn" and "sid". It logs the text and returns its bytes, or the bytes of an empty string if
 * building the JSON fails.
 */
package com.bmob.btp.packet.record;

import cn.bmob.v3.util.bytes.ByteUtils;

import com.bmob.utils.BmobLog;

import org.json.JSONException;
import org.json.JSONObject;

public final class ThumbnailRequest extends Request
{
  private String fileName;
  private int thumbnailId;
  private static final long serialVersionUID = 1L;
  public ThumbnailRequest(String fileName, int thumbnailId)
  {
    this.fileName = fileName;
    this.thumbnailId = thumbnailId;
  }
  @Override
  public final byte[] toBytes() {
    try {
      JSONObject jsonRequest = new JSONObject();
      jsonRequest.put("fn", this.fileName);
      jsonRequest.put("sid", this.thumbnailId);
      BmobLog.i("生成缩略图请求发送的json:" + jsonRequest.toString());
      return ByteUtils.stringToBytes(jsonRequest.toString());
    } catch (JSONException e) {
    }
    return ByteUtils.stringToBytes("");
  }
}
