/*
 * Stand-in for the scale SDK's Wi-Fi settings for a Wi-Fi scale (outside code).
 */
package com.qn.device.out;

public class QNWiFiConfig {
    private String ssid;
    private String password;
    private String serverUrl;

    public String getSsid() {
        return ssid;
    }

    public String getPassword() {
        return password;
    }

    public String getServerUrl() {
        return serverUrl;
    }
}
