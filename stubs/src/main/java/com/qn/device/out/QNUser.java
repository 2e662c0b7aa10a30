/*
 * Stand-in for the scale SDK's user (outside code): the profile the scale measures against. Built by
 * ScaleBleManager.buildUser and turned into the connection's BleUser on connect.
 */
package com.qn.device.out;

import com.dravanex.scale.model.BleUser;

import java.util.Date;

import app.scale.model.FitnessGoal;
import app.scale.model.ShapeType;

public class QNUser {
    private String userId;
    private int height;
    private String gender;
    private Date birthday;
    private int athleteType;
    private ShapeType shapeType;
    private FitnessGoal fitnessGoal;
    private double clothesWeight;
    private int index;
    private int secret;
    private QNIndicateConfig indicateConfig;
    /** 0 means no algorithm was chosen for this user. */
    private int algorithm;

    public QNUser init(String userId, int height, String gender, Date birthday, int athleteType, ShapeType shapeType,
                       FitnessGoal fitnessGoal, double clothesWeight, int index, int secret, QNIndicateConfig indicateConfig) {
        this.userId = userId;
        this.height = height;
        this.gender = gender;
        this.birthday = birthday;
        this.athleteType = athleteType;
        this.shapeType = shapeType;
        this.fitnessGoal = fitnessGoal;
        this.clothesWeight = clothesWeight;
        this.index = index;
        this.secret = secret;
        this.indicateConfig = indicateConfig;
        return this;
    }

    /**
     * Null when the gender is neither "male" nor "female"; the user type tells the scale which
     * profile layout the device expects.
     */
    public BleUser toBleUser(QNUser user, int userType) {
        if (!"male".equals(user.gender) && !"female".equals(user.gender)) {
            return null;
        }
        BleUser bleUser = new BleUser();
        bleUser.setUserId(user.userId);
        bleUser.setHeight(user.height);
        bleUser.setGender("male".equals(user.gender) ? 1 : 0);
        bleUser.setBirthday(user.birthday);
        bleUser.setAthleteType(user.athleteType);
        bleUser.setClothesWeight(user.clothesWeight);
        bleUser.setIndex(user.index);
        bleUser.setUserType(userType);
        return bleUser;
    }

    public ShapeType getShapeType() {
        return shapeType;
    }

    public FitnessGoal getFitnessGoal() {
        return fitnessGoal;
    }

    public boolean hasAlgorithm() {
        return algorithm != 0;
    }

    public int getAlgorithm() {
        return algorithm;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public String toString() {
        return "QNUser{userId='" + userId + "', height=" + height + ", gender='" + gender + "', birthday=" + birthday
                + ", athleteType=" + athleteType + ", shapeType=" + shapeType + ", fitnessGoal=" + fitnessGoal
                + ", clothesWeight=" + clothesWeight + ", index=" + index + "}";
    }
}
