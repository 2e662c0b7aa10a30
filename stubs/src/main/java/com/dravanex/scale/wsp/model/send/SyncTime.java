/*
 * Stand-in for the scale SDK's time-setting command (outside code): the time the scale's clock is
 * set to. It travels as a parcelable broadcast extra.
 */
package com.dravanex.scale.wsp.model.send;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class SyncTime implements Parcelable {
    private final Date time;

    public SyncTime(Date time) {
        this.time = time;
    }

    protected SyncTime(Parcel in) {
        this(new Date(in.readLong()));
    }

    public Date getTime() {
        return time;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(time.getTime());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SyncTime> CREATOR = new Creator<SyncTime>() {
        @Override
        public SyncTime createFromParcel(Parcel source) {
            return new SyncTime(source);
        }

        @Override
        public SyncTime[] newArray(int size) {
            return new SyncTime[size];
        }
    };
}
