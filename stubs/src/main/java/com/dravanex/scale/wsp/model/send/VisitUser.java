/*
 * Stand-in for the scale SDK's user to visit on a user-keeping scale (outside code): the user's slot
 * on the scale. It travels as a parcelable broadcast extra.
 */
package com.dravanex.scale.wsp.model.send;

import android.os.Parcel;
import android.os.Parcelable;

public class VisitUser implements Parcelable {
    private int index;

    public VisitUser(int index) {
        this.index = index;
    }

    protected VisitUser(Parcel in) {
        this(in.readInt());
    }

    public int getIndex() {
        return index;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
    }

    @Override
    public int describeContents() {
        return 0;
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
