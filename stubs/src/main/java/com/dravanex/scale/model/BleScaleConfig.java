/*
 * Stand-in for the scale SDK's measuring settings (outside code): the unit and the scale mode.
 */
package com.dravanex.scale.model;

import mode.UserMode;

public class BleScaleConfig {
    private int unit;
    private int scaleMode;

    public void setUnit(int unit) { this.unit = unit; }
    public void setScaleMode(int scaleMode) { this.scaleMode = scaleMode; }

    private int lengthUnit;
    private int voiceMode;
    private UserMode heightScaleUserMode = UserMode.NO_CHANGE;

    public int getUnit() { return unit; }
    public int getLengthUnit() { return lengthUnit; }
    public void setLengthUnit(int lengthUnit) { this.lengthUnit = lengthUnit; }
    public int getVoiceMode() { return voiceMode; }
    public void setVoiceMode(int voiceMode) { this.voiceMode = voiceMode; }
    public UserMode getHeightScaleUserMode() { return heightScaleUserMode; }
    public void setHeightScaleUserMode(UserMode heightScaleUserMode) { this.heightScaleUserMode = heightScaleUserMode; }

    public int getScaleMode() { return scaleMode; }
}
