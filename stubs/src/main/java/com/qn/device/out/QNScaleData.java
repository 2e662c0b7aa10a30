/*
 * Stand-in for the scale SDK's measurement (outside code): the values of one measurement, read by
 * their numeric item code. An item the scale did not send reads 0. Item codes as the app reads them:
 * 1 BMI, 2 body water rate, 3 body fat, 4 weight, 5 visceral fat level, 6 metabolism, 7 metabolic age,
 * 8 muscle mass, 9 skeletal muscle rate, 11 lean body mass, 12 protein rate, 13 bone mass,
 * 14 subcutaneous fat rate.
 */
package com.qn.device.out;

import java.util.HashMap;
import java.util.Map;

public class QNScaleData {
    private final Map<Integer, Double> items = new HashMap<>();

    public void setItemValue(int type, double value) {
        items.put(type, value);
    }

    public double getItemValue(int type) {
        Double value = items.get(type);
        return value == null ? 0.0 : value;
    }
}
