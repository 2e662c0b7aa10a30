/*
 * Stand-in for the scale SDK's measured data (outside code): one measurement's weight, body fat
 * and impedance, plus the app id the SDK was set up with.
 */
package com.dravanex.scale.model;

public class BleScaleData implements java.io.Serializable {
    public static String NOW_APP_ID;

    private double weight;
    private double bodyfat;
    private int resistance50;
    private int lbPrecision;
    private double bmi;
    private EightResistanceData eightResistance;

    public double getWeight() { return weight; }
    public void setWeight(double weight) { this.weight = weight; }
    public double getBodyfat() { return bodyfat; }
    public void setBodyfat(double bodyfat) { this.bodyfat = bodyfat; }
    public int getResistance50() { return resistance50; }
    public void setResistance50(int resistance50) { this.resistance50 = resistance50; }
    public int getLbPrecision() { return lbPrecision; }
    public void setLbPrecision(int lbPrecision) { this.lbPrecision = lbPrecision; }
    public double getBmi() { return bmi; }
    public EightResistanceData getEightResistance() { return eightResistance; }

    /** Works out the values that follow from the weight and the user's height. */
    public void calcEightData(BleUser user, boolean scaleInitiative) {
        if (user != null && user.getHeight() > 0) {
            double meters = user.getHeight() / 100.0;
            bmi = weight / (meters * meters);
        }
    }

    /** Takes the eight-electrode values to calculate with; the measured impedance stays as it is. */
    public void calcEightDataNotChangeRes(BleUser user, EightResistanceData data, boolean scaleInitiative) {
        this.eightResistance = data;
        calcEightData(user, scaleInitiative);
    }

    @Override
    public String toString() {
        return "BleScaleData{weight=" + weight + ", bodyfat=" + bodyfat + ", resistance50=" + resistance50
                + ", bmi=" + bmi + ", eightResistance=" + eightResistance + '}';
    }
}
