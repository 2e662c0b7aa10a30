/*
 * Stand-in for the scale SDK's UserRegisterResult (outside code): whether a user-managing scale
 * registered the user, and the user slot it gave. It travels as a parcelable broadcast extra.
 */
package com.dravanex.scale.wsp.model.recieve;

import android.os.Parcel;
import android.os.Parcelable;

public class UserRegisterResult implements Parcelable {
    private boolean success;
    private int index;

    public UserRegisterResult(boolean success, int index) {
        this.success = success;
        this.index = index;
    }

    protected UserRegisterResult(Parcel in) {
        this(in.readByte() != 0, in.readInt());
    }

    public boolean isSuccess() {
        return success;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(success ? (byte) 1 : (byte) 0);
        dest.writeInt(index);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserRegisterResult> CREATOR = new Creator<UserRegisterResult>() {
        @Override
        public UserRegisterResult createFromParcel(Parcel source) {
            return new UserRegisterResult(source);
        }

        @Override
        public UserRegisterResult[] newArray(int size) {
            return new UserRegisterResult[size];
        }
    };

    /** The id of the user the registration was for. */
    private String userId;

    public UserRegisterResult() {
    }

    public void setSuccess(boolean success) { this.success = success; }
    public void setIndex(int index) { this.index = index; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
}
