/*
 * A parcelable label with a list of strings, written and read back in that order. hasItems is
 * false when the list is null or empty.
 */
package jp.co.symetec.teltaria.diary;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class UserPagerData implements Parcelable {

    String label;
    List<String> items;

    boolean hasItems() {
        // False for both a null list and an empty one.
        return items != null && items.size() > 0;
    }

    public UserPagerData(String label, List<String> items) {
        this.label = label;
        this.items = items;
    }

    /**
     * Reads the label and then the list, matching the order in writeToParcel.
     */
    private UserPagerData(Parcel in) {
        label = in.readString();
        // items is always null in this constructor, so a new list is created for readStringList to
        // fill.
        if (items == null) {
            items = new ArrayList<String>();
        }
        in.readStringList(items);
    }

    public static final Creator<UserPagerData> CREATOR = new Creator<UserPagerData>() {

        @Override
        public UserPagerData createFromParcel(Parcel in) {
            return new UserPagerData(in);
        }

        @Override
        public UserPagerData[] newArray(int size) {
            return new UserPagerData[size];
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        // A null list is written here, and the reading constructor then rebuilds it as an empty
        // list.
        dest.writeStringList(items);
    }

}
