/*
 * Stand-in for the scale SDK's measuring settings (outside code): the unit and the scale mode.
 */
package com.dravanex.scale.model;

public class BleScaleConfig {
    private int unit;
    private int scaleMode;

    public void setUnit(int unit) { this.unit = unit; }
    public void setScaleMode(int scaleMode) { this.scaleMode = scaleMode; }

    public int getUnit() { return unit; }
}
