/*
 * Extends the simple user profile with index, key, fat grade, body-shape value and measured
 * weight. Its parcel layout is the five inherited values written by the superclass, then the five
 * own fields, then the five inherited values again. The Parcel constructor reads in that same
 * order, so the second copy of the inherited values overwrites what super(in) read.
 */
package com.dravanex.scale.model.vaconfig;

import android.os.Parcel;
import android.os.Parcelable;

import com.dravanex.scale.model.SimpleScaleUserInfo;

import app.dorvilix.Gender;

public class VaScaleUserInfo extends SimpleScaleUserInfo {
    private int key;
    private int index;

    private int fatGrade;
    private int algorithmBodyAge;//算法身材值数据
    private double weight;//测量体重

    protected VaScaleUserInfo(Parcel in) {
        // super(in) consumes the first five inherited values, so the own fields must be read next,
        // matching the order writeToParcel uses after super.writeToParcel.
        super(in);
        this.index = in.readInt();
        this.key = in.readInt();
        this.fatGrade = in.readInt();
        this.algorithmBodyAge = in.readInt();
        this.weight = in.readDouble();

        // These reads consume the second copy of the inherited values; dropping them here while
        // keeping the matching writes would leave those bytes unread in the parcel for whatever
        // reads next.
        int tmpGender = in.readInt();
        this.gender = tmpGender == -1 ? null : Gender.values()[tmpGender];
        this.age = in.readInt();
        this.height = in.readDouble();
        this.algorithm = in.readInt();
        this.athlete = in.readByte() != 0;
    }

    public VaScaleUserInfo() {
    }

    public void setAlgorithmBodyAge(int algorithmBodyAge) {
        this.algorithmBodyAge = algorithmBodyAge;
    }

    public void setFatGrade(int fatGrade) {
        this.fatGrade = fatGrade;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Lists own fields first, then the inherited ones; gender is quoted and prints null when
        // unset.
        return "{" +
                "\"VaScaleUserInfo\": {" +
                "\"index\":" + index +
                ", \"key\":" + key +
                ", \"fatGrade\":" + fatGrade +
                ", \"algorithmBodyAge\":" + algorithmBodyAge +
                ", \"weight\":" + weight +
                ", \"gender\": \"" + gender + '\"' +
                ", \"age\":" + age +
                ", \"height\":" + height +
                ", \"algorithm\":" + algorithm +
                ", \"isAthlete\":" + athlete +
                '}' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.index);
        dest.writeInt(this.key);
        dest.writeInt(this.fatGrade);
        dest.writeInt(this.algorithmBodyAge);
        dest.writeDouble(this.weight);

        dest.writeInt(this.gender == null ? -1 : this.gender.ordinal());
        dest.writeInt(this.age);
        dest.writeDouble(this.height);
        dest.writeInt(this.algorithm);
        dest.writeByte(this.athlete ? (byte) 1 : (byte) 0);
    }

    public static final Parcelable.Creator<VaScaleUserInfo> CREATOR = new Parcelable.Creator<VaScaleUserInfo>() {
        @Override
        public VaScaleUserInfo createFromParcel(Parcel source) {
            return new VaScaleUserInfo(source);
        }

        @Override
        public VaScaleUserInfo[] newArray(int size) {
            return new VaScaleUserInfo[size];
        }
    };
}
