/*
 * Stand-in for the scale SDK's measuring settings (outside code): the unit and the scale mode.
 */
package com.dravanex.scale.model;

public class BleScaleConfig {
    private int unit;
    private int scaleMode;

    public void setUnit(int unit) { this.unit = unit; }
    public void setScaleMode(int scaleMode) { this.scaleMode = scaleMode; }

    /** Minutes until the scale's display turns off; 16 when no settings were made. */
    private int screenOffTime = 16;

    public int getUnit() { return unit; }
    public int getScreenOffTime() { return screenOffTime; }
}
