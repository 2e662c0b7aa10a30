package jp.co.symetec.teltaria.diary;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.symetec.teltaria.R;

/**
 * A diary user's public profile as the diary feeds send it. The flags arrive as 0 or 1; sex is 1
 * for a man and 2 for a woman.
 */
public class UserData implements Parcelable {
    int isActive;
    int isVisible;
    int isVisibleWeight;
    int isOwner;
    int userId;
    String name;
    String imageUrl;
    int sex;
    int age;
    float height;
    int isPublicDiary;
    int isPublicWeight;

    public UserData(int isActive, int isVisible, int isVisibleWeight, int isOwner, int userId,
                    String name, String imageUrl, int sex, int age, float height,
                    int isPublicDiary, int isPublicWeight) {
        this.isActive = isActive;
        this.isVisible = isVisible;
        this.isVisibleWeight = isVisibleWeight;
        this.isOwner = isOwner;
        this.userId = userId;
        this.name = name;
        this.imageUrl = imageUrl;
        this.sex = sex;
        this.age = age;
        this.height = height;
        this.isPublicDiary = isPublicDiary;
        this.isPublicWeight = isPublicWeight;
    }

    public UserData(Parcel in) {
        this(in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readString(),
                in.readString(), in.readInt(), in.readInt(), in.readFloat(), in.readInt(), in.readInt());
    }

    /** The signed-in user's own profile. */
    public boolean isMine() {
        return isOwner == 1;
    }

    /** Whether the user's diary is open to everyone. */
    public boolean isPublic() {
        return isPublicDiary == 1;
    }

    /** Whether the user's weight is open to everyone. */
    public boolean isWeightPublic() {
        return isPublicWeight == 1;
    }

    public boolean hasImage() {
        return imageUrl != null && !imageUrl.isEmpty();
    }

    /** The icon shown when the user has no avatar. */
    public int getDefaultIconRes() {
        return sex == 2 ? R.drawable.ic_female_circle : R.drawable.ic_male_circle;
    }

    public String getSexLabel() {
        return sex == 2 ? "女性" : "男性";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(isActive);
        dest.writeInt(isVisible);
        dest.writeInt(isVisibleWeight);
        dest.writeInt(isOwner);
        dest.writeInt(userId);
        dest.writeString(name);
        dest.writeString(imageUrl);
        dest.writeInt(sex);
        dest.writeInt(age);
        dest.writeFloat(height);
        dest.writeInt(isPublicDiary);
        dest.writeInt(isPublicWeight);
    }

    public static final Creator<UserData> CREATOR = new Creator<UserData>() {
        @Override
        public UserData createFromParcel(Parcel in) {
            return new UserData(in);
        }

        @Override
        public UserData[] newArray(int size) {
            return new UserData[size];
        }
    };
}
