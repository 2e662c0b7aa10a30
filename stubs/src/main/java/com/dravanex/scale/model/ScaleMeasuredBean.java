/*
 * Stand-in for the scale SDK's measurement record (outside code): the measured data, the user it
 * was measured for, and whether the eight-electrode values still need the stored-data adjustment.
 */
package com.dravanex.scale.model;

public class ScaleMeasuredBean implements java.io.Serializable {
    private BleScaleData data = new BleScaleData();
    private BleUser user = new BleUser();
    private boolean needAdjust;

    public BleScaleData getData() { return data; }
    public void setData(BleScaleData data) { this.data = data; }
    public BleUser getUser() { return user; }
    public void setUser(BleUser user) { this.user = user; }
    public boolean isNeedAdjust() { return needAdjust; }
    public void setNeedAdjust(boolean needAdjust) { this.needAdjust = needAdjust; }

    @Override
    public String toString() {
        return "ScaleMeasuredBean{data=" + data + ", needAdjust=" + needAdjust + '}';
    }
}
