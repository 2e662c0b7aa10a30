/*
 * Stand-in for the scale SDK's broadcast-scale payload (outside code). The scales' broadcast
 * protocol is not rebuilt here: no payload is recognised, so parse gives null and the caller keeps
 * its state and posts nothing.
 */
package com.dravanex.scale.model;

public class BaseBroadcastData {
    private int unit;
    private double weight;
    private boolean complete;
    private int measureCode;
    private int resistance;

    public static BaseBroadcastData parse(byte[] broadcastData, int type) {
        return null;
    }

    public boolean isComplete() {
        return complete;
    }

    public int getUnit() {
        return unit;
    }

    public double getWeight() {
        return weight;
    }

    public int getMeasureCode() {
        return measureCode;
    }

    public int getResistance() {
        return resistance;
    }
}
