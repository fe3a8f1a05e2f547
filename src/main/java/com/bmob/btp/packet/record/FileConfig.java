/*
 * Parses transfer settings from a server JSON reply: buffer size, network type, skip count, sign,
 * compression mode and a KeyInfo read from the same object. TransferManager reads these values to
 * size chunks, choose the sequence-number width, and decide on resuming and compression.
 */
package com.bmob.btp.packet.record;

import org.json.JSONException;
import org.json.JSONObject;

public final class FileConfig
{
  private int bufferSize;
  private int networkType;
  private int skipCount;
  private int sign;
  private int compressMode;
  private KeyInfo keyInfo;

  /**
   * All numbers stay zero and keyInfo stays null with this constructor.
   */
  public FileConfig()
  {
  }

  public FileConfig(JSONObject json)
    throws JSONException
  {
    // getInt throws JSONException when a key is missing or not numeric, so all five keys are
    // required.
    this.bufferSize = json.getInt("bz");
    this.networkType = json.getInt("nt");
    this.skipCount = json.getInt("sn");
    this.sign = json.getInt("s");
    this.compressMode = json.getInt("ct");
    this.keyInfo = new KeyInfo(json);
  }

  public final KeyInfo getKeyInfo()
  {
    return this.keyInfo;
  }

  public final int getBufferSize()
  {
    return this.bufferSize;
  }

  public final int getNetworkType()
  {
    return this.networkType;
  }
  
  public final int getSkipCount()
  {
    return this.skipCount;
  }

  public final int getSign()
  {
    return this.sign;
  }

  public final int getCompressMode()
  {
    return this.compressMode;
  }
}
