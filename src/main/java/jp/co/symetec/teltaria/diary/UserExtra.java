package jp.co.symetec.teltaria.diary;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the diary feeds add about a user for the viewer: whether the viewer follows or blocks
 * them, their weights and counts, and their introduction. Values other than the two flags stay
 * as the text the server sends.
 */
public class UserExtra implements Parcelable {
    int isFollowed;
    int isBlockedFlag;
    String startWeight;
    String nowWeight;
    String goalWeight;
    String similarity;
    String avgHealthPoint;
    String numFollower;
    String numFollow;
    String numFight;
    String numUseful;
    String introduction;
    /** How long the user has kept the diary, shown as a list's key line. */
    String summary;
    String lastClicked;

    public UserExtra(int isFollowed, int isBlocked, String startWeight, String nowWeight,
                     String goalWeight, String similarity, String avgHealthPoint, String numFollower,
                     String numFollow, String numFight, String numUseful, String introduction,
                     String summary, String lastClicked) {
        this.isFollowed = isFollowed;
        this.isBlockedFlag = isBlocked;
        this.startWeight = startWeight;
        this.nowWeight = nowWeight;
        this.goalWeight = goalWeight;
        this.similarity = similarity;
        this.avgHealthPoint = avgHealthPoint;
        this.numFollower = numFollower;
        this.numFollow = numFollow;
        this.numFight = numFight;
        this.numUseful = numUseful;
        this.introduction = introduction;
        this.summary = summary;
        this.lastClicked = lastClicked;
    }

    public UserExtra(Parcel in) {
        this(in.readInt(), in.readInt(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString(), in.readString());
    }

    /** The viewer follows this user. */
    public boolean isFollowing() {
        return isFollowed == 1;
    }

    /** The viewer has blocked this user. */
    public boolean isBlocked() {
        return isBlockedFlag == 1;
    }

    public String getBody() {
        return introduction;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(isFollowed);
        dest.writeInt(isBlockedFlag);
        dest.writeString(startWeight);
        dest.writeString(nowWeight);
        dest.writeString(goalWeight);
        dest.writeString(similarity);
        dest.writeString(avgHealthPoint);
        dest.writeString(numFollower);
        dest.writeString(numFollow);
        dest.writeString(numFight);
        dest.writeString(numUseful);
        dest.writeString(introduction);
        dest.writeString(summary);
        dest.writeString(lastClicked);
    }

    public static final Creator<UserExtra> CREATOR = new Creator<UserExtra>() {
        @Override
        public UserExtra createFromParcel(Parcel in) {
            return new UserExtra(in);
        }

        @Override
        public UserExtra[] newArray(int size) {
            return new UserExtra[size];
        }
    };
}
