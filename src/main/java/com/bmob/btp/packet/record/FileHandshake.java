/*
 * Request sent to open a file download handshake, carrying the file name and buffer size as the
 * JSON keys "fn" and "bz". The type field has a getter and setter but is only held here and is not
 * written by toBytes.
 */
package com.bmob.btp.packet.record;

import cn.bmob.v3.util.bytes.ByteUtils;

import com.bmob.utils.BmobLog;

import org.json.JSONException;
import org.json.JSONObject;

public final class FileHandshake extends Request
{
  private String fileName;
  private int bufferSize;
  private int type;

  public final int getType()
  {
    return this.type;
  }

  public final void setType(int type)
  {
    this.type = type;
  }

  public final String getFileName()
  {
    return this.fileName;
  }

  private static final long serialVersionUID = 1L;

  public FileHandshake(String fileName, int bufferSize)
  {
    this.fileName = fileName;
    this.bufferSize = bufferSize;
  }

  @Override
  public final byte[] toBytes()
  {
    try
    {
      JSONObject jsonRequest = new JSONObject();
      jsonRequest.put("fn", this.fileName);
      jsonRequest.put("bz", this.bufferSize);
      // The JSON text is logged before being converted to bytes.
      BmobLog.i("下载文件握手发送的json:" + jsonRequest.toString());
      return ByteUtils.stringToBytes(jsonRequest.toString());
    }
    catch (JSONException e)
    {
      // A failure prints its stack trace, and the request falls back to the bytes of an empty
      // string.
      e.printStackTrace();
    }
    return ByteUtils.stringToBytes("");
  }
}
