/*
 * Stand-in for the scale SDK's UserDeleteResult (outside code): the outcome code a user-managing scale sends
 * back, 1 for success. It travels as a parcelable broadcast extra.
 */
package com.dravanex.scale.wsp.model.recieve;

import android.os.Parcel;
import android.os.Parcelable;

public class UserDeleteResult implements Parcelable {
    private final int result;

    public UserDeleteResult(int result) {
        this.result = result;
    }

    protected UserDeleteResult(Parcel in) {
        this(in.readInt());
    }

    public int getResult() {
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(result);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserDeleteResult> CREATOR = new Creator<UserDeleteResult>() {
        @Override
        public UserDeleteResult createFromParcel(Parcel source) {
            return new UserDeleteResult(source);
        }

        @Override
        public UserDeleteResult[] newArray(int size) {
            return new UserDeleteResult[size];
        }
    };
}
