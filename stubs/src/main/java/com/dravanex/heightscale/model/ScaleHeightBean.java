/*
 * Stand-in for the scale SDK's height-scale measurement (outside code): one result of a scale that
 * measures height and weight, as it is broadcast to the app.
 */
package com.dravanex.heightscale.model;

import java.io.Serializable;
import java.util.Date;

public class ScaleHeightBean implements Serializable {
    private String mac;
    private String modelId;
    private String userId;
    private int sn;
    private int heightUnit;
    private double height;
    private int heightState;
    private double weight;
    private double impedance;
    private Date measureTime;

    public void setMac(String mac) { this.mac = mac; }
    public void setModelId(String modelId) { this.modelId = modelId; }
    public void setUserId(String userId) { this.userId = userId; }
    public void setSn(int sn) { this.sn = sn; }
    public void setHeightUnit(int heightUnit) { this.heightUnit = heightUnit; }
    public void setHeight(double height) { this.height = height; }
    /** 1 when the frame carried a height. */
    public void setHeightState(int heightState) { this.heightState = heightState; }
    public void setWeight(double weight) { this.weight = weight; }
    public void setImpedance(double impedance) { this.impedance = impedance; }
    public void setMeasureTime(Date measureTime) { this.measureTime = measureTime; }
}
