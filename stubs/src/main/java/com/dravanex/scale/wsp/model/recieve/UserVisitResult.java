/*
 * Stand-in for the scale SDK's UserVisitResult (outside code): the outcome code a user-managing scale sends
 * back, 1 for success. It travels as a parcelable broadcast extra.
 */
package com.dravanex.scale.wsp.model.recieve;

import android.os.Parcel;
import android.os.Parcelable;

public class UserVisitResult implements Parcelable {
    private int result;

    public UserVisitResult(int result) {
        this.result = result;
    }

    protected UserVisitResult(Parcel in) {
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

    public static final Creator<UserVisitResult> CREATOR = new Creator<UserVisitResult>() {
        @Override
        public UserVisitResult createFromParcel(Parcel source) {
            return new UserVisitResult(source);
        }

        @Override
        public UserVisitResult[] newArray(int size) {
            return new UserVisitResult[size];
        }
    };

    /** The user slot the scale was asked to visit. */
    private int index;

    public UserVisitResult() {
    }

    public void setResult(int result) { this.result = result; }
    public int getIndex() { return index; }
    public void setIndex(int index) { this.index = index; }
}
