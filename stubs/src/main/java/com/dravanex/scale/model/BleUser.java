/*
 * Stand-in for the scale SDK's connection-level user (outside code): what the scale is told about
 * the person on it.
 */
package com.dravanex.scale.model;

import java.util.Date;

public class BleUser implements java.io.Serializable {
    private String userId;
    private int height;
    /** 1 male, 0 female. */
    private int gender;
    private Date birthday;
    private int athleteType;
    private double clothesWeight;
    private int index;
    private int userType;
    private int algorithm;
    private boolean registerEnabled;
    private boolean visitEnabled;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public int getGender() { return gender; }
    public void setGender(int gender) { this.gender = gender; }
    public Date getBirthday() { return birthday; }
    public void setBirthday(Date birthday) { this.birthday = birthday; }
    public int getAthleteType() { return athleteType; }
    public void setAthleteType(int athleteType) { this.athleteType = athleteType; }
    public double getClothesWeight() { return clothesWeight; }
    public void setClothesWeight(double clothesWeight) { this.clothesWeight = clothesWeight; }
    public void setIndex(int index) { this.index = index; }
    public void setUserType(int userType) { this.userType = userType; }
    public int getAlgorithm() { return algorithm; }
    public void setAlgorithm(int algorithm) { this.algorithm = algorithm; }
    public void setRegisterEnabled(boolean registerEnabled) { this.registerEnabled = registerEnabled; }
    public void setVisitEnabled(boolean visitEnabled) { this.visitEnabled = visitEnabled; }

    /** Visitor mode: the person on the scale is measured as the scale's guest user 254. */
    private boolean visitorMode;

    public int getIndex() { return index; }
    public boolean isVisitorMode() { return visitorMode; }
    public void setVisitorMode(boolean visitorMode) { this.visitorMode = visitorMode; }
}
