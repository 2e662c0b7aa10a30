/*
 * Stand-in for the scale SDK's Wi-Fi details sent to a Wi-Fi scale (outside code).
 */
package com.dravanex.scale.model;

/**
 * Holds Wi-Fi details as plain fields; only ssid and password can be read back.
 */
public class WSPWiFIInfo implements java.io.Serializable {
    private String ssid;
    private String password;
    private String serverUrl;
    private String fotaUrl;
    private String encryption;

    public void setSsid(String ssid) { this.ssid = ssid; }
    public void setPassword(String password) { this.password = password; }
    public void setServerUrl(String serverUrl) { this.serverUrl = serverUrl; }
    public void setFotaUrl(String fotaUrl) { this.fotaUrl = fotaUrl; }
    public void setEncryption(String encryption) { this.encryption = encryption; }

    public String getSsid() { return ssid; }
    public String getPassword() { return password; }
}
