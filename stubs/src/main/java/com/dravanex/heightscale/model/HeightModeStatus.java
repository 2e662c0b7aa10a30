/*
 * Stand-in for the scale SDK's height-scale mode status (outside code): the usage scene and the
 * measuring mode a live frame reports, or the height mode a stored record carries. Parts a frame
 * does not carry are null.
 */
package com.dravanex.heightscale.model;

import java.io.Serializable;

import mode.HeightMode;
import mode.HeightModeType;
import mode.UserMode;

public class HeightModeStatus implements Serializable {
    private final UserMode userMode;
    private final HeightMode heightMode;
    private final HeightModeType heightModeType;

    public HeightModeStatus(UserMode userMode, HeightMode heightMode, HeightModeType heightModeType) {
        this.userMode = userMode;
        this.heightMode = heightMode;
        this.heightModeType = heightModeType;
    }

    public UserMode getUserMode() { return userMode; }
    public HeightMode getHeightMode() { return heightMode; }
    public HeightModeType getHeightModeType() { return heightModeType; }
}
