/*
 * Parses the server address and token from JSON. "jser" holds a host:port string, which getHost
 * and getPort split on the colon.
 */
package com.bmob.btp.packet.record;

import org.json.JSONException;
import org.json.JSONObject;

public final class ServerInfo
{
  private String server;
  private String token;

  public ServerInfo()
  {
  }

  public ServerInfo(JSONObject json)
    throws JSONException
  {
    this.server = json.getString("jser");
    this.token = json.getString("tk");
    // "cn" and "ct" are read only so that their absence throws; their values are discarded.
    json.getString("cn");
    json.getString("ct");
  }

  public final String getHost()
  {
    String host = "";
    if ((this.server != null) && (this.server.split(":") != null))
      host = this.server.split(":")[0];
    return host;
  }

  public final int getPort()
  {
    int port = 0;
    if ((this.server != null) && (this.server.split(":") != null))
      port = Integer.parseInt(this.server.split(":")[1]);
    return port;
  }

  public final String getToken() {
    return this.token;
  }
}
