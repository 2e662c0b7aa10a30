/*
 * Stand-in for the scale SDK's settings (outside code): the weight unit and the scan options the
 * SDK parts read.
 */
package com.qn.device.out;

public class UnitChangeEvent {
    private int unit;
    private int scaleMode;
    private int state;
    private boolean locationFree;
    private boolean enhanceBroadcast;
    private boolean allowDuplicates;
    private boolean onlyOpenState;
    /** Milliseconds until a scan stops by itself; 0 never. */
    private int scanOutTime;

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public int getScaleMode() {
        return scaleMode;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isLocationFree() {
        return locationFree;
    }

    public boolean isEnhanceBroadcast() {
        return enhanceBroadcast;
    }

    public boolean isAllowDuplicates() {
        return allowDuplicates;
    }

    public boolean isOnlyOpenState() {
        return onlyOpenState;
    }

    public int getScanOutTime() {
        return scanOutTime;
    }
}
