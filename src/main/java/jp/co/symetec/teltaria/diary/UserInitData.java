/*
 * A parcelable pair of user data and user extra, written and read back in that fixed order.
 * UserInitDataEmpty stands for the no-data case: it carries a message with both parts null.
 */
package jp.co.symetec.teltaria.diary;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInitData implements Parcelable {

    UserData userData;
    UserExtra userExtra;

    public UserInitData(UserData userData, UserExtra userExtra) {
        this.userData = userData;
        this.userExtra = userExtra;
    }

    public UserInitData(Parcel in) {
        // The read order must match the write order in writeToParcel: userData first, then
        // userExtra.
        userData = in.readParcelable(UserData.class.getClassLoader());
        userExtra = in.readParcelable(UserExtra.class.getClassLoader());
    }

    public static class UserInitDataEmpty extends UserInitData {

        public String message;

        public UserInitDataEmpty(String message) {
            // Both parts are null, so code reading this object must check the subclass or test for
            // null.
            super(null, null);
            this.message = message;
        }
    }

    public static final Creator<UserInitData> CREATOR = new Creator<UserInitData>() {

        @Override
        public UserInitData createFromParcel(Parcel in) {
            return new UserInitData(in);
        }

        @Override
        public UserInitData[] newArray(int size) {
            return new UserInitData[size];
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null parts are written as null Parcelables and read back as null.
        dest.writeParcelable(userData, flags);
        dest.writeParcelable(userExtra, flags);
    }

}
