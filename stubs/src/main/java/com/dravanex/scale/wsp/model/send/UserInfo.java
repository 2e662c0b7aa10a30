/*
 * Stand-in for the scale SDK's UserInfo (outside code): the user details a user-managing scale is
 * sent. It travels as a parcelable broadcast extra.
 */
package com.dravanex.scale.wsp.model.send;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class UserInfo implements Parcelable {
    private int shapeType;
    private int algorithm;
    private int temperatureUnit;
    private int fitnessGoal;
    private int userType;
    private Date birthday;
    private int gender;
    private int height;
    private boolean registerEnabled;
    private boolean visitEnabled;
    private int userKey;
    private double clothesWeight;
    private int index;

    public UserInfo() {
    }

    protected UserInfo(Parcel in) {
        shapeType = in.readInt();
        algorithm = in.readInt();
        temperatureUnit = in.readInt();
        fitnessGoal = in.readInt();
        userType = in.readInt();
        long time = in.readLong();
        birthday = time == -1 ? null : new Date(time);
        gender = in.readInt();
        height = in.readInt();
        registerEnabled = in.readByte() != 0;
        visitEnabled = in.readByte() != 0;
        userKey = in.readInt();
        clothesWeight = in.readDouble();
        index = in.readInt();
    }

    public int getShapeType() { return shapeType; }
    public void setShapeType(int shapeType) { this.shapeType = shapeType; }
    public int getAlgorithm() { return algorithm; }
    public void setAlgorithm(int algorithm) { this.algorithm = algorithm; }
    public int getTemperatureUnit() { return temperatureUnit; }
    public void setTemperatureUnit(int temperatureUnit) { this.temperatureUnit = temperatureUnit; }
    public int getFitnessGoal() { return fitnessGoal; }
    public void setFitnessGoal(int fitnessGoal) { this.fitnessGoal = fitnessGoal; }
    public int getUserType() { return userType; }
    public void setUserType(int userType) { this.userType = userType; }
    public Date getBirthday() { return birthday; }
    public void setBirthday(Date birthday) { this.birthday = birthday; }
    public int getGender() { return gender; }
    public void setGender(int gender) { this.gender = gender; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public boolean isRegisterEnabled() { return registerEnabled; }
    public void setRegisterEnabled(boolean registerEnabled) { this.registerEnabled = registerEnabled; }
    public boolean isVisitEnabled() { return visitEnabled; }
    public void setVisitEnabled(boolean visitEnabled) { this.visitEnabled = visitEnabled; }
    public int getUserKey() { return userKey; }
    public void setUserKey(int userKey) { this.userKey = userKey; }
    public double getClothesWeight() { return clothesWeight; }
    public void setClothesWeight(double clothesWeight) { this.clothesWeight = clothesWeight; }
    public int getIndex() { return index; }
    public void setIndex(int index) { this.index = index; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(shapeType);
        dest.writeInt(algorithm);
        dest.writeInt(temperatureUnit);
        dest.writeInt(fitnessGoal);
        dest.writeInt(userType);
        dest.writeLong(birthday == null ? -1 : birthday.getTime());
        dest.writeInt(gender);
        dest.writeInt(height);
        dest.writeByte(registerEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(visitEnabled ? (byte) 1 : (byte) 0);
        dest.writeInt(userKey);
        dest.writeDouble(clothesWeight);
        dest.writeInt(index);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
