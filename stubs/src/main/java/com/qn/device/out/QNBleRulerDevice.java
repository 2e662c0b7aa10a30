/*
 * Stand-in for the scale SDK's tape-measure device (outside code): only what the callers use.
 */
package com.qn.device.out;

public class QNBleRulerDevice {
    private String mac;

    public String getMac() {
        return mac;
    }
}
