/*
 * Stand-in for the scale SDK's user slot on a dual-mode scale (outside code): the slot index and
 * the key the user is registered under. It travels as a parcelable broadcast extra.
 */
package com.dravanex.scale.wsp.model.send;

import android.os.Parcel;
import android.os.Parcelable;

public class VisitUser implements Parcelable {
    private final int index;
    private final int key;

    public VisitUser(int index, int key) {
        this.index = index;
        this.key = key;
    }

    protected VisitUser(Parcel in) {
        this(in.readInt(), in.readInt());
    }

    public int getIndex() {
        return index;
    }

    public int getKey() {
        return key;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeInt(key);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "VisitUser{index=" + index + ", key=" + key + '}';
    }

    public static final Creator<VisitUser> CREATOR = new Creator<VisitUser>() {
        @Override
        public VisitUser createFromParcel(Parcel source) {
            return new VisitUser(source);
        }

        @Override
        public VisitUser[] newArray(int size) {
            return new VisitUser[size];
        }
    };
}
