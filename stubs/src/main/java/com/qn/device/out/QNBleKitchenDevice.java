/*
 * Stand-in for the scale SDK's kitchen-scale device (outside code): only what the callers use.
 */
package com.qn.device.out;

public class QNBleKitchenDevice {
    private String mac;

    public String getMac() {
        return mac;
    }
}
