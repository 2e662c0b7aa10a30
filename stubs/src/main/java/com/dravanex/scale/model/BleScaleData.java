/*
 * Stand-in for the scale SDK's shared data (outside code): the app id the SDK was set up with.
 */
package com.dravanex.scale.model;

public final class BleScaleData {
    public static String NOW_APP_ID;

    private BleScaleData() {
    }
}
