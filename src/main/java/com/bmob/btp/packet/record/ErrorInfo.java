/*
 * Holds one error record about a network exchange: host details taken from a HostInfo plus stack
 * text, extra text, reason, result code, response time and a size. toJSONObject maps these to
 * short JSON keys, toBytes sends that JSON text as bytes, and ErrorReportRequest embeds the same
 * object in its record array.
 */
package com.bmob.btp.packet.record;

import cn.bmob.v3.util.bytes.ByteUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ErrorInfo extends Request
{
  /**
   * Must be non-null before toJSONObject runs, because its getters are called without a check.
   */
  private HostInfo source;
  private String errorStack;
  private String errorExtra;
  private String errorReason;
  private int resultCode;
  private int responseTime;
  private long errorSize;
  private static final long serialVersionUID = 1L;

  public final String getErrorStack()
  {
    return this.errorStack;
  }

  public final String getErrorExtra()
  {
    return this.errorExtra;
  }

  public final String getErrorReason()
  {
    return this.errorReason;
  }

  public final int getResultCode()
  {
    return this.resultCode;
  }

  public final int getResponseTime()
  {
    return this.responseTime;
  }

  public final long getErrorSize()
  {
    return this.errorSize;
  }

  public final HostInfo getSource()
  {
    return this.source;
  }

  /**
   * Values are stored exactly as given, with no checks or defaults.
   */
  public ErrorInfo(HostInfo source, String errorStack, String errorExtra, String errorReason, int resultCode, int responseTime, long errorSize) {
    this.source = source;
    this.errorReason = errorReason;
    this.responseTime = responseTime;
    this.resultCode = resultCode;
    this.errorStack = errorStack;
    this.errorExtra = errorExtra;
    this.errorSize = errorSize;
  }

  /**
   * Six keys come from the source host and six from this record; if a put throws JSONException,
   * the object filled so far is returned.
   */
  public final JSONObject toJSONObject() {
    JSONObject json = new JSONObject();
    try {
      json.put("ip", this.source.getIp());
      json.put("p", this.source.getPort());
      json.put("pt", this.source.getProtocolType());
      json.put("pv", this.source.getProtocolVersion());
      json.put("nt", this.source.getNetworkType());
      json.put("pos", this.source.getPosition());
      json.put("est", this.errorStack);
      json.put("eet", this.errorExtra);
      json.put("er", this.errorReason);
      json.put("rs", this.resultCode);
      json.put("rt", this.responseTime);
      json.put("eds", this.errorSize);
    } catch (JSONException jsonException) {
    }
    return json;
  }

  @Override
  public final byte[] toBytes()
  {
    // The bytes are the text of a fresh JSON object, so every call reflects the current field
    // values.
    return ByteUtils.stringToBytes(toJSONObject().toString());
  }

  @Override
  public final String toString() {
    // The debug text covers only reason, stack, extra and response time; host, result code and
    // size are left out.
    return "er = " + this.errorReason + ",est = " + this.errorStack + ",eet = " + this.errorExtra + ",rt" + this.responseTime;
  }
}
