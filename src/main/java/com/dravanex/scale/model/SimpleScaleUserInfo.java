/*
 * Carries a user profile of gender, age, height, algorithm code and athlete flag, and moves it
 * between Android components as a Parcelable. The Parcel constructor must read the fields in
 * exactly the order writeToParcel writes them, and subclasses append their own values after these
 * five.
 */
package com.dravanex.scale.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.dorvilix.Gender;

public class SimpleScaleUserInfo implements Parcelable {

    protected Gender gender;
    protected int age;
    protected double height;
    protected int algorithm;
    protected boolean athlete;

    protected SimpleScaleUserInfo(Parcel in) {
        int tmpGender = in.readInt();
        // Gender travels as its enum ordinal with -1 meaning null, so both sides must share the
        // same Gender constant order.
        gender = tmpGender == -1 ? null : Gender.values()[tmpGender];
        age = in.readInt();
        height = in.readDouble();
        algorithm = in.readInt();
        athlete = in.readByte() != 0;
    }

    public SimpleScaleUserInfo() {
    }


    public void setAge(int age) {
        this.age = age;
    }

    /**
     * 设置算法
     */
    public void setAlgorithm(int algorithm) {
        // Codes above 10 mark athlete mode and map the same way as the code minus ten; for example
        // 12 sets athlete true and algorithm 4, while 2 sets algorithm 4 with athlete false. A
        // code outside 1 to 6 and 11 to 16 still updates athlete but leaves algorithm unchanged.
        this.athlete = algorithm > 10;
        switch (algorithm) {
            case 1:
            case 11:
                this.algorithm = 3;
                break;
            case 2:
            case 12:
                this.algorithm = 4;
                break;
            case 3:
            case 13:
                this.algorithm = 2;
                break;
            case 4:
            case 14:
                this.algorithm = 5;
                break;
            case 5:
            case 15:
                this.algorithm = 6;
                break;
            case 6:
            case 16:
                this.algorithm = 1;
                break;
        }

    }

    public void setGender(int gender) {
        // Only 0 maps to MALE; any other value, including negatives, gives FEMALE.
        this.gender = gender == 0 ? Gender.MALE : Gender.FEMALE;
    }

    public void setHeight(double height) {
        this.height = height;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "{" +
                "\"VaScaleSimpleUserInfo\": {" +
                "\"gender\": \"" + gender + '\"' +
                ", \"age\":" + age +
                ", \"height\":" + height +
                ", \"algorithm\":" + algorithm +
                ", \"isAthlete\":" + athlete +
                '}' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.gender == null ? -1 : this.gender.ordinal());
        dest.writeInt(this.age);
        dest.writeDouble(this.height);
        dest.writeInt(this.algorithm);
        dest.writeByte(this.athlete ? (byte) 1 : (byte) 0);
    }

    public static final Parcelable.Creator<SimpleScaleUserInfo> CREATOR = new Parcelable.Creator<SimpleScaleUserInfo>() {
        @Override
        public SimpleScaleUserInfo createFromParcel(Parcel source) {
            return new SimpleScaleUserInfo(source);
        }

        @Override
        public SimpleScaleUserInfo[] newArray(int size) {
            return new SimpleScaleUserInfo[size];
        }
    };
}
