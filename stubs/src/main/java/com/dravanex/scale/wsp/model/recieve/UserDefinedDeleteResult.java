/*
 * Stand-in for the scale SDK's UserDefinedDeleteResult (outside code): whether a user-managing scale
 * deleted the users it was asked to. It travels as a parcelable broadcast extra.
 */
package com.dravanex.scale.wsp.model.recieve;

import android.os.Parcel;
import android.os.Parcelable;

public class UserDefinedDeleteResult implements Parcelable {
    private boolean success;

    public UserDefinedDeleteResult(boolean success) {
        this.success = success;
    }

    protected UserDefinedDeleteResult(Parcel in) {
        this(in.readByte() != 0);
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(success ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserDefinedDeleteResult> CREATOR = new Creator<UserDefinedDeleteResult>() {
        @Override
        public UserDefinedDeleteResult createFromParcel(Parcel source) {
            return new UserDefinedDeleteResult(source);
        }

        @Override
        public UserDefinedDeleteResult[] newArray(int size) {
            return new UserDefinedDeleteResult[size];
        }
    };

    public UserDefinedDeleteResult() {
    }

    public void setSuccess(boolean success) { this.success = success; }
}
