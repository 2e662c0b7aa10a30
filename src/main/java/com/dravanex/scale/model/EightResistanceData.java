/*
 * Holds one eight-electrode body composition reading: a weight, a timestamp and ten impedances,
 * one for each of five body segments at each of two frequencies. It is a plain Serializable bean
 * with a getter and setter for every value except timestamp, which has only a getter. toString
 * renders all twelve values as JSON-like text for logging.
 */
package com.dravanex.scale.model;

/**
 * 八电极数据
 */
public class EightResistanceData implements java.io.Serializable {

    private double weight;

    /**
     * No method in this class assigns timestamp, so a new instance reports 0 from getTimestamp.
     */
    private long timestamp;

    /**
     * Each segment code (RH, LH, T, RF, LF) appears once per frequency, so the 20 kHz and 100 kHz
     * fields of a segment differ only in the numeric suffix.
     */
    private double resistanceRH20;//20kHZ右上肢的阻抗值

    private double resistanceLH20;//20kHZ左上肢的阻抗值

    private double resistanceT20;//20kHZ躯干的阻抗值

    private double resistanceRF20;//20kHZ右下肢的阻抗值

    private double resistanceLF20;//20kHZ左下肢的阻抗值

    private double resistanceRH100;//100kHZ右上肢的阻抗值

    private double resistanceLH100; //100kHZ左上肢的阻抗值

    private double resistanceT100;//100kHZ躯干的阻抗值

    private double resistanceRF100;//100kHZ右下肢的阻抗值

    private double resistanceLF100;//100kHZ左下肢的阻抗值

    /**
     * The getters and setters below are plain field access with no range check, so a negative or
     * NaN impedance is stored and returned as given.
     */
    public double getResistanceLF100() {
        return resistanceLF100;
    }

    public double getResistanceLF20() {
        return resistanceLF20;
    }

    public double getResistanceLH100() {
        return resistanceLH100;
    }

    public double getResistanceLH20() {
        return resistanceLH20;
    }

    public double getResistanceRF100() {
        return resistanceRF100;
    }

    public double getResistanceRF20() {
        return resistanceRF20;
    }

    public double getResistanceRH100() {
        return resistanceRH100;
    }

    public double getResistanceRH20() {
        return resistanceRH20;
    }

    public double getResistanceT100() {
        return resistanceT100;
    }

    public double getResistanceT20() {
        return resistanceT20;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public double getWeight() {
        return weight;
    }

    public void setResistanceLF100(double resistanceLF100) {
        this.resistanceLF100 = resistanceLF100;
    }

    public void setResistanceLF20(double resistanceLF20) {
        this.resistanceLF20 = resistanceLF20;
    }

    public void setResistanceLH100(double resistanceLH100) {
        this.resistanceLH100 = resistanceLH100;
    }

    public void setResistanceLH20(double resistanceLH20) {
        this.resistanceLH20 = resistanceLH20;
    }

    public void setResistanceRF100(double resistanceRF100) {
        this.resistanceRF100 = resistanceRF100;
    }

    public void setResistanceRF20(double resistanceRF20) {
        this.resistanceRF20 = resistanceRF20;
    }

    public void setResistanceRH100(double resistanceRH100) {
        this.resistanceRH100 = resistanceRH100;
    }

    public void setResistanceRH20(double resistanceRH20) {
        this.resistanceRH20 = resistanceRH20;
    }

    public void setResistanceT100(double resistanceT100) {
        this.resistanceT100 = resistanceT100;
    }

    public void setResistanceT20(double resistanceT20) {
        this.resistanceT20 = resistanceT20;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    @Override
    public String toString() {
        // Builds a nested object {"EightResistanceData": {...}} by string concatenation; each
        // double is printed through Java's default conversion, so 512 becomes 512.0, and the two
        // trailing '}' characters close the inner and outer braces.
        return "{" +
                "\"EightResistanceData\": {" +
                "\"weight\":" + weight +
                ", \"timestamp\":" + timestamp +
                ", \"resistanceRH20\":" + resistanceRH20 +
                ", \"resistanceLH20\":" + resistanceLH20 +
                ", \"resistanceT20\":" + resistanceT20 +
                ", \"resistanceRF20\":" + resistanceRF20 +
                ", \"resistanceLF20\":" + resistanceLF20 +
                ", \"resistanceRH100\":" + resistanceRH100 +
                ", \"resistanceLH100\":" + resistanceLH100 +
                ", \"resistanceT100\":" + resistanceT100 +
                ", \"resistanceRF100\":" + resistanceRF100 +
                ", \"resistanceLF100\":" + resistanceLF100 +
                '}' +
                '}';
    }
}
