/*
 * Stand-in for the scale SDK's kitchen-scale device (outside code): only what the callers use.
 */
package com.qn.device.out;

import com.dravanex.qnble.scanner.ScanResult;

public class QNBleKitchenDevice {
    private String mac;
    private String name;
    private int rssi;
    private boolean model101;

    public void setModel101(boolean model101) {
        this.model101 = model101;
    }

    /** Takes the address, name and signal of the scan result that announced this scale. */
    public void parseScanResult(ScanResult scanResult, boolean model101) {
        this.mac = scanResult.getMac();
        this.name = scanResult.getDeviceName();
        this.rssi = scanResult.getRssi();
        this.model101 = model101;
    }

    public String getMac() {
        return mac;
    }
}
