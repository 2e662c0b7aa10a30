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

    private int shapeType;
    private int fitnessGoal;
    private int temperatureUnit;
    /** The key the scale registers the user under; -1 when there is none. */
    private int userKey = -1;
    /** Keeps the user's algorithm even on an eight-electrode scale that supports it. */
    private boolean keepAlgorithm;

    public int getShapeType() { return shapeType; }
    public void setShapeType(int shapeType) { this.shapeType = shapeType; }
    public int getFitnessGoal() { return fitnessGoal; }
    public void setFitnessGoal(int fitnessGoal) { this.fitnessGoal = fitnessGoal; }
    public int getTemperatureUnit() { return temperatureUnit; }
    public void setTemperatureUnit(int temperatureUnit) { this.temperatureUnit = temperatureUnit; }
    public int getUserKey() { return userKey; }
    public void setUserKey(int userKey) { this.userKey = userKey; }
    public boolean isKeepAlgorithm() { return keepAlgorithm; }
    public void setKeepAlgorithm(boolean keepAlgorithm) { this.keepAlgorithm = keepAlgorithm; }
    public int getUserType() { return userType; }
    public boolean isRegisterEnabled() { return registerEnabled; }
    public boolean isVisitEnabled() { return visitEnabled; }


    /** Whether the user's details changed since the scale last stored them, so they are sent again. */
    private boolean infoChanged;
    private IndicateConfig indicateConfig;
    private TransferConfig transferConfig;

    public boolean isInfoChanged() { return infoChanged; }
    public IndicateConfig getIndicateConfig() { return indicateConfig; }
    public TransferConfig getTransferConfig() { return transferConfig; }
}
