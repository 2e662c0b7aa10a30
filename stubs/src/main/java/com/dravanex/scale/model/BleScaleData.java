/*
 * Stand-in for the scale SDK's measured data (outside code): one measurement's weight, body fat
 * and impedance, plus the app id the SDK was set up with.
 */
package com.dravanex.scale.model;

/**
 * Holds one measurement's values as plain fields with getters and setters. The only value worked
 * out here is bmi: calcEightData divides the weight by the square of the user's height in metres,
 * so 70 kg at 175 cm gives 70 / (1.75 × 1.75) ≈ 22.9. It leaves bmi unchanged when the user is
 * null or the height is 0. calcEightDataNotChangeRes stores the given data, then calls
 * calcEightData. Neither method uses scaleInitiative. clone copies shallowly, so both copies share
 * one Date and one resistance object.
 */
public class BleScaleData implements java.io.Serializable, Cloneable {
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

    private double height;
    /** 1 height only, 2 height with body fat. */
    private int heightMode;
    private int heartRate;

    public double getHeight() { return height; }
    public void setHeight(double height) { this.height = height; }
    public int getHeightMode() { return heightMode; }
    public void setHeightMode(int heightMode) { this.heightMode = heightMode; }
    public int getHeartRate() { return heartRate; }
    public void setHeartRate(int heartRate) { this.heartRate = heartRate; }
    public void setBmi(double bmi) { this.bmi = bmi; }

    private java.util.Date measureTime;
    private int resistance500;

    public java.util.Date getMeasureTime() { return measureTime; }
    public void setMeasureTime(java.util.Date measureTime) { this.measureTime = measureTime; }
    public int getResistance500() { return resistance500; }
    public void setResistance500(int resistance500) { this.resistance500 = resistance500; }

    /** How the measurement was taken: the scale's algorithm, or 7 for eight electrodes. */
    private int method;
    private double water;
    private double muscleMass;
    private int visfat;
    private int bodyAge;
    private int bmr;
    private double protein;
    private double heartIndex;
    private double bone;
    private double lbm;
    private double subfat;
    private double muscle;
    private double score;
    private int bodyShape;
    /** The eight-electrode impedance as the scale measured it, before its own correction. */
    private EightResistanceData originalEightResistance;

    public int getMethod() { return method; }
    public void setMethod(int method) { this.method = method; }
    public double getWater() { return water; }
    public void setWater(double water) { this.water = water; }
    public double getMuscleMass() { return muscleMass; }
    public void setMuscleMass(double muscleMass) { this.muscleMass = muscleMass; }
    public int getVisfat() { return visfat; }
    public void setVisfat(int visfat) { this.visfat = visfat; }
    public int getBodyAge() { return bodyAge; }
    public void setBodyAge(int bodyAge) { this.bodyAge = bodyAge; }
    public void setBmr(int bmr) { this.bmr = bmr; }
    public void setProtein(double protein) { this.protein = protein; }
    public void setHeartIndex(double heartIndex) { this.heartIndex = heartIndex; }
    public double getBone() { return bone; }
    public void setBone(double bone) { this.bone = bone; }
    public void setLbm(double lbm) { this.lbm = lbm; }
    public void setSubfat(double subfat) { this.subfat = subfat; }
    public double getMuscle() { return muscle; }
    public void setMuscle(double muscle) { this.muscle = muscle; }
    public void setScore(double score) { this.score = score; }
    public void setBodyShape(int bodyShape) { this.bodyShape = bodyShape; }
    public void setEightResistance(EightResistanceData eightResistance) { this.eightResistance = eightResistance; }
    public void setOriginalEightResistance(EightResistanceData originalEightResistance) { this.originalEightResistance = originalEightResistance; }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
