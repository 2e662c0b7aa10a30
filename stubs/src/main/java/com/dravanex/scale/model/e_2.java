/*
 * Stand-in for the scale SDK's device-information reply of a dual-mode scale (outside code): the
 * feature bits the scale reports, one flag each, and the Wi-Fi scan types.
 */
package com.dravanex.scale.model;

public class e_2 {
    /** Scan type of a scale that cannot choose: the scale decides. */
    public static final int SCAN_TYPE_DEFAULT = 0;
    public static final int SCAN_TYPE_NEARBY = 1;
    public static final int SCAN_TYPE_FULL = 2;

    private final int features;

    public e_2(int features) {
        this.features = features;
    }

    private boolean bit(int n) {
        return (features & (1 << n)) != 0;
    }

    /** The scale switches the heart rate measuring on by itself. */
    public boolean isHeartRateAuto() {
        return bit(0);
    }

    public boolean isSupportScanType() {
        return bit(1);
    }

    public boolean isSupportBleTransfer() {
        return bit(2);
    }

    public boolean isSupportReadUnit() {
        return bit(3);
    }

    /** The scale's unit switch has two positions only. */
    public boolean isUnitConfigTwoGear() {
        return bit(4);
    }

    public int getFeatures() {
        return features;
    }
}
