/*
 * Stand-in for the scale SDK's Wi-Fi details sent to a height scale (outside code): the network,
 * the server the scale reports to, its key and the token.
 */
package com.dravanex.heightscale.model;

public class HeightScaleWiFIInfo implements java.io.Serializable {
    private String ssid;
    private String password;
    private String server;
    private String key;
    private String token;

    public String getSsid() { return ssid; }
    public void setSsid(String ssid) { this.ssid = ssid; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getServer() { return server; }
    public void setServer(String server) { this.server = server; }
    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
}
