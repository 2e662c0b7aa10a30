/*
 * Stand-in for the scale SDK's indicate set-up of a dual-mode scale (outside code): the bit mask of
 * the values the scale shows to the user.
 */
package com.dravanex.scale.model;

public class IndicateConfig {
    private final int flags;

    public IndicateConfig(int flags) {
        this.flags = flags;
    }

    public int getFlags() {
        return flags;
    }
}
