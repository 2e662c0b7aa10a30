package jp.co.symetec.teltaria.diary;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One comment on a diary, with its writer as the comment list sends them.
 */
public class CommentData implements Parcelable {
    String commentId;
    int isOwner;
    int isDelible;
    int userId;
    String userName;
    int userSex;
    String userImageUrl;
    String body;
    String createdAt;
    int numUseful;
    int usefulRegistered;

    public CommentData(String commentId, int isOwner, int isDelible, int userId, String userName,
                       int userSex, String userImageUrl, String body, String createdAt,
                       int numUseful, int usefulRegistered) {
        this.commentId = commentId;
        this.isOwner = isOwner;
        this.isDelible = isDelible;
        this.userId = userId;
        this.userName = userName;
        this.userSex = userSex;
        this.userImageUrl = userImageUrl;
        this.body = body;
        this.createdAt = createdAt;
        this.numUseful = numUseful;
        this.usefulRegistered = usefulRegistered;
    }

    public CommentData(Parcel in) {
        this(in.readString(), in.readInt(), in.readInt(), in.readInt(), in.readString(), in.readInt(),
                in.readString(), in.readString(), in.readString(), in.readInt(), in.readInt());
    }

    public String getBody() {
        return body;
    }

    /** The viewer has already marked this comment useful. */
    public boolean isUseful() {
        return usefulRegistered == 1;
    }

    /**
     * The writer as a user, for the profile icon: only the id, name, sex and avatar are known
     * from a comment; the flags are 0 apart from the owner one.
     */
    public UserData getUser() {
        return new UserData(0, 0, 0, isOwner, userId, userName, userImageUrl, userSex, 0, 0f, 0, 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(commentId);
        dest.writeInt(isOwner);
        dest.writeInt(isDelible);
        dest.writeInt(userId);
        dest.writeString(userName);
        dest.writeInt(userSex);
        dest.writeString(userImageUrl);
        dest.writeString(body);
        dest.writeString(createdAt);
        dest.writeInt(numUseful);
        dest.writeInt(usefulRegistered);
    }

    public static final Creator<CommentData> CREATOR = new Creator<CommentData>() {
        @Override
        public CommentData createFromParcel(Parcel in) {
            return new CommentData(in);
        }

        @Override
        public CommentData[] newArray(int size) {
            return new CommentData[size];
        }
    };
}
