package jp.co.symetec.teltaria.diary;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One diary's own content as the diary feeds send it: the text, its counts and themes, the photo
 * ids of each meal and the calories of the day and of each meal.
 */
public class DiaryData implements Parcelable {
    String body;
    String updatedAt;
    int numUseful;
    int numFight;
    int numComment;
    int photoLayoutCode;
    List<String> themes;
    String fightRegistered;
    String usefulRegistered;
    ArrayList<String> morningPhotos;
    ArrayList<String> lunchPhotos;
    ArrayList<String> dinnerPhotos;
    ArrayList<String> sweetsPhotos;
    String calorie;
    String morningCalorie;
    String lunchCalorie;
    String dinnerCalorie;
    String sweetsCalorie;
    /** All meals' photos together; 0 hides the photo strip. */
    int photoCount;

    public DiaryData(String body, String updatedAt, int numUseful, int numFight, int numComment,
                     int photoLayoutCode, List<String> themes, String fightRegistered,
                     String usefulRegistered, ArrayList<String> morningPhotos,
                     ArrayList<String> lunchPhotos, ArrayList<String> dinnerPhotos,
                     ArrayList<String> sweetsPhotos, String calorie, String morningCalorie,
                     String lunchCalorie, String dinnerCalorie, String sweetsCalorie) {
        this.body = body;
        this.updatedAt = updatedAt;
        this.numUseful = numUseful;
        this.numFight = numFight;
        this.numComment = numComment;
        this.photoLayoutCode = photoLayoutCode;
        this.themes = themes;
        this.fightRegistered = fightRegistered;
        this.usefulRegistered = usefulRegistered;
        this.morningPhotos = morningPhotos;
        this.lunchPhotos = lunchPhotos;
        this.dinnerPhotos = dinnerPhotos;
        this.sweetsPhotos = sweetsPhotos;
        this.calorie = calorie;
        this.morningCalorie = morningCalorie;
        this.lunchCalorie = lunchCalorie;
        this.dinnerCalorie = dinnerCalorie;
        this.sweetsCalorie = sweetsCalorie;
        this.photoCount = count(morningPhotos) + count(lunchPhotos) + count(dinnerPhotos)
                + count(sweetsPhotos);
    }

    public DiaryData(Parcel in) {
        this(in.readString(), in.readString(), in.readInt(), in.readInt(), in.readInt(), in.readInt(),
                in.createStringArrayList(), in.readString(), in.readString(),
                in.createStringArrayList(), in.createStringArrayList(), in.createStringArrayList(),
                in.createStringArrayList(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString());
    }

    private static int count(List<String> ids) {
        return ids == null ? 0 : ids.size();
    }

    public String getBody() {
        return body;
    }

    /** "1" when the viewer has already cheered this diary. */
    public boolean isFought() {
        return "1".equals(fightRegistered);
    }

    /** "1" when the viewer has already marked this diary useful. */
    public boolean isUseful() {
        return "1".equals(usefulRegistered);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(body);
        dest.writeString(updatedAt);
        dest.writeInt(numUseful);
        dest.writeInt(numFight);
        dest.writeInt(numComment);
        dest.writeInt(photoLayoutCode);
        dest.writeStringList(themes);
        dest.writeString(fightRegistered);
        dest.writeString(usefulRegistered);
        dest.writeStringList(morningPhotos);
        dest.writeStringList(lunchPhotos);
        dest.writeStringList(dinnerPhotos);
        dest.writeStringList(sweetsPhotos);
        dest.writeString(calorie);
        dest.writeString(morningCalorie);
        dest.writeString(lunchCalorie);
        dest.writeString(dinnerCalorie);
        dest.writeString(sweetsCalorie);
    }

    public static final Creator<DiaryData> CREATOR = new Creator<DiaryData>() {
        @Override
        public DiaryData createFromParcel(Parcel in) {
            return new DiaryData(in);
        }

        @Override
        public DiaryData[] newArray(int size) {
            return new DiaryData[size];
        }
    };
}
