/*
 * Reads a key reply from server JSON ("rc" result code, "ru" encrypted value) and decrypts that
 * value into the key. decryptKey must run after the JSON constructor, because getKey returns null
 * until then.
 */
package com.bmob.btp.packet.record;

import android.util.Base64;

import cn.bmob.v3.util.bytes.ByteUtils;

import com.bmob.btp.constant.CipherKeys;
import com.bmob.btp.constant.PacketType;
import com.bmob.btp.crypto.CryptoUtils;
import com.bmob.utils.CharsetUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class KeyResponse
{
  private byte resultCode;
  private String url;
  private String key;

  public KeyResponse()
  {
  }

  public KeyResponse(JSONObject json)
    throws JSONException
  {
    this.resultCode = (byte)json.getInt("rc");
    this.url = json.getString("ru");
    // "au" and "aut" are read only so that a missing key throws; their values are discarded.
    json.getString("au");
    json.getInt("aut");
  }

  public final byte getResultCode()
  {
    return this.resultCode;
  }

  public final String getKey()
  {
    return this.key;
  }

  public final KeyResponse decryptKey(int code, PacketType type)
  {
    // Flag 0 is Base64.DEFAULT; the url field holds Base64 text, not a plain address.
    byte[] encrypted = Base64.decode(this.url.getBytes(CharsetUtils.UTF_8), 0);
    // The 16-byte AES key is built from the code in bytes 0-1, the packet type in byte 2, and the
    // two loops below fill the rest.
    byte[] keyBytes = new byte[16];
    byte[] codeBytes = ByteUtils.shortToBytes(code);
    keyBytes[0] = codeBytes[0];
    keyBytes[1] = codeBytes[1];
    keyBytes[2] = ((byte)type.getValue());
    int i = 3;
    while (i < 12)
    {
      keyBytes[i] = ((byte)(i - 2));
      i += 1;
    }
    for (i = 12; i < 16; i += 1)
      keyBytes[i] = ((byte)(i - 12));

    // Returns this so the call can be chained right after construction.
    this.key = ByteUtils.bytesToString(CryptoUtils.decrypt(encrypted, keyBytes, CipherKeys.AES));
    return this;
  }
}
