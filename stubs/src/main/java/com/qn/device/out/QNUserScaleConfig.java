/*
 * Stand-in for the scale SDK's Wi-Fi scale defaults (outside code): no firmware server and no
 * encryption key are configured.
 */
package com.qn.device.out;

public class QNUserScaleConfig {
    private String fotaUrl;
    private String encryption;

    public String getFotaUrl() {
        return fotaUrl;
    }

    public String getEncryption() {
        return encryption;
    }
}
