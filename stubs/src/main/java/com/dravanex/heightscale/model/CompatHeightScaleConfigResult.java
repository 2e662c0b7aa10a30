/*
 * Stand-in for the scale SDK's height-scale configuration result (outside code): which of the
 * settings sent to the scale (weight unit, length unit, voice, usage scene) it took.
 */
package com.dravanex.heightscale.model;

import java.io.Serializable;

public class CompatHeightScaleConfigResult implements Serializable {
    private boolean unitSuccess;
    private boolean lengthUnitSuccess;
    private boolean voiceSuccess;
    private boolean userModeSuccess;

    public boolean isUnitSuccess() { return unitSuccess; }
    public void setUnitSuccess(boolean unitSuccess) { this.unitSuccess = unitSuccess; }
    public boolean isLengthUnitSuccess() { return lengthUnitSuccess; }
    public void setLengthUnitSuccess(boolean lengthUnitSuccess) { this.lengthUnitSuccess = lengthUnitSuccess; }
    public boolean isVoiceSuccess() { return voiceSuccess; }
    public void setVoiceSuccess(boolean voiceSuccess) { this.voiceSuccess = voiceSuccess; }
    public boolean isUserModeSuccess() { return userModeSuccess; }
    public void setUserModeSuccess(boolean userModeSuccess) { this.userModeSuccess = userModeSuccess; }
}
