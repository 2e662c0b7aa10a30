/*
 * Holds a user search's conditions as strings plus one flag, and carries them between Android
 * components inside a Parcel. writeToParcel writes eleven strings and then the flag as an int. The
 * Parcel constructor reads them back in exactly that order, so the two methods must always change
 * together. CREATOR rebuilds instances through that constructor.
 */
package jp.co.symetec.teltaria.search;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The conditions of a diary user search, as the search screen fills them and the user search
 * request sends them. An empty string leaves a condition out.
 */
public class UsersData implements Parcelable {
    public String nickname = "";
    public String ageMin = "";
    public String ageMax = "";
    public String heightMin = "";
    public String heightMax = "";
    public String initWeightMin = "";
    public String initWeightMax = "";
    public String weightMin = "";
    public String weightMax = "";
    public String minusWeight = "";
    public String point = "";
    /** Whether the keyword is searched as a nickname. */
    public boolean isNickname;

    public UsersData() {
    }

    /**
     * Each read takes the next value in writeToParcel's order, so a field added to only one of the
     * two methods shifts every later value. A string written as null reads back as null rather
     * than the empty default.
     */
    public UsersData(Parcel in) {
        nickname = in.readString();
        ageMin = in.readString();
        ageMax = in.readString();
        heightMin = in.readString();
        heightMax = in.readString();
        initWeightMin = in.readString();
        initWeightMax = in.readString();
        weightMin = in.readString();
        weightMax = in.readString();
        minusWeight = in.readString();
        point = in.readString();
        // The flag travels as 1 or 0, and any other int reads back as false.
        isNickname = in.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickname);
        dest.writeString(ageMin);
        dest.writeString(ageMax);
        dest.writeString(heightMin);
        dest.writeString(heightMax);
        dest.writeString(initWeightMin);
        dest.writeString(initWeightMax);
        dest.writeString(weightMin);
        dest.writeString(weightMax);
        dest.writeString(minusWeight);
        dest.writeString(point);
        dest.writeInt(isNickname ? 1 : 0);
    }

    public static final Creator<UsersData> CREATOR = new Creator<UsersData>() {
        @Override
        public UsersData createFromParcel(Parcel in) {
            return new UsersData(in);
        }

        @Override
        public UsersData[] newArray(int size) {
            // The array's slots all start as null.
            return new UsersData[size];
        }
    };
}
