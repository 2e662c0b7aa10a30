/*
 * Holds a diary's owner id and date string, parcelled in that order. It can also format the date
 * for display.
 */
package jp.co.symetec.teltaria.diary;

import android.os.Parcel;
import android.os.Parcelable;

import date.DateFormatter;

public class DiaryMeta implements Parcelable {
    String ownerId;
    String date;

    /**
     * Fields are read in the same order writeToParcel writes them.
     */
    public DiaryMeta(Parcel in) {
        ownerId = in.readString();
        date = in.readString();
    }

    /**
     * Any formatting exception returns the raw date string unchanged, which may itself be null.
     */
    public String getFormattedDate() {
        try {
            return DateFormatter.format(date);
        } catch (Exception e) {
            return date;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ownerId);
        dest.writeString(date);
    }

    public static final Creator<DiaryMeta> CREATOR = new Creator<DiaryMeta>() {
        @Override
        public DiaryMeta createFromParcel(Parcel in) {
            return new DiaryMeta(in);
        }

        @Override
        public DiaryMeta[] newArray(int size) {
            return new DiaryMeta[size];
        }
    };

    public DiaryMeta(String ownerId, String date) {
        this.ownerId = ownerId;
        this.date = date;
    }
}
