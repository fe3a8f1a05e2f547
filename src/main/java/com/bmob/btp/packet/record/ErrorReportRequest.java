/*
 * Builds one error report request: event id, type, flags, file type and log time plus a list of
 * ErrorInfo records, written as a JSON object and returned as bytes. Each record contributes its
 * own JSON object, and all records travel under the single "dr" key.
 */
package com.bmob.btp.packet.record;

import cn.bmob.v3.util.bytes.ByteUtils;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ErrorReportRequest extends Request
{
  private long eventId;
  private short eventType;
  private long eventFlags;
  private String fileType;
  private int logTime;
  private List<ErrorInfo> records;
  private static final long serialVersionUID = 1L;

  public ErrorReportRequest(long eventId, short eventType, long eventFlags, String fileType, int logTime, List<ErrorInfo> records)
  {
    this.eventId = eventId;
    this.eventType = eventType;
    this.eventFlags = eventFlags;
    this.fileType = fileType;
    this.logTime = logTime;
    this.records = records;
  }

  @Override
  public final byte[] toBytes() {
    try {
      JSONObject jsonRequest = new JSONObject();
      jsonRequest.put("eid", this.eventId);
      jsonRequest.put("et", this.eventType);
      jsonRequest.put("ef", this.eventFlags);
      jsonRequest.put("ft", this.fileType);
      jsonRequest.put("lt", this.logTime);

      JSONArray errorRecords = new JSONArray();
      // A null or empty list still yields an empty array, so "dr" becomes "[]".
      if(this.records != null && this.records.size() > 0){
        Iterator<ErrorInfo> iterator = this.records.iterator();
        while (iterator.hasNext()) {
          ErrorInfo errorInfo = iterator.next();
          errorRecords.put(errorInfo.toJSONObject());
        }
      }

      // The records are stored as the array's text rather than as a nested array, so a reader has
      // to parse "dr" a second time.
      jsonRequest.put("dr", errorRecords.toString());
      return ByteUtils.stringToBytes(jsonRequest.toString());
    } catch (JSONException e) {
    }
    // Reached only when building the JSON throws; the request then falls back to the bytes of an
    // empty string.
    return ByteUtils.stringToBytes("");
  }
}
