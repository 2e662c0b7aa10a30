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

    private com.dravanex.heightscale.model.HeightModeStatus heightModeStatus;

    public com.dravanex.heightscale.model.HeightModeStatus getHeightModeStatus() { return heightModeStatus; }
    public void setHeightModeStatus(com.dravanex.heightscale.model.HeightModeStatus heightModeStatus) { this.heightModeStatus = heightModeStatus; }

    /** The user details the scale sent with the measurement; null when it sent none. */
    private transient SimpleScaleUserInfo userInfo;
    /** Where the measurement came from; the VA decoder marks its results 2. */
    private int dataSource;

    public SimpleScaleUserInfo getUserInfo() { return userInfo; }
    public void setUserInfo(SimpleScaleUserInfo userInfo) { this.userInfo = userInfo; }
    public void setDataSource(int dataSource) { this.dataSource = dataSource; }

    /** This record when it holds a measured weight, else null: a record without one is dropped. */
    public ScaleMeasuredBean validOrNull() {
        return data != null && data.getWeight() > 0 ? this : null;
    }
}
