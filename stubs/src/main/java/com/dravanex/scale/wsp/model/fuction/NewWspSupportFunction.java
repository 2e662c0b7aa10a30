/*
 * Stand-in for the scale SDK's record of what a Wi-Fi scale supports (outside code): the baby-hug
 * mode and setting a target.
 */
package com.dravanex.scale.wsp.model.fuction;

public class NewWspSupportFunction {
    private boolean supportBabyMode;
    private boolean supportTarget;

    public boolean isSupportBabyMode() {
        return supportBabyMode;
    }

    public void setSupportBabyMode(boolean supportBabyMode) {
        this.supportBabyMode = supportBabyMode;
    }

    public boolean isSupportTarget() {
        return supportTarget;
    }

    public void setSupportTarget(boolean supportTarget) {
        this.supportTarget = supportTarget;
    }
}
