/*
 * Carries diary metadata, diary content and the owning user as one Parcelable. It also builds the
 * URL of the first photo in a meal slot, using slot 0 for morning, 1 for lunch and 2 for dinner.
 * Each URL getter returns null unless all three parts exist, that slot's photo list is non-empty
 * and imageNoList has an element. The Parcel constructor must read in the same order writeToParcel
 * writes: meta, diaryData, then user.
 */
package jp.co.symetec.teltaria.diary;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DiaryInitData implements Parcelable {

    DiaryMeta meta;
    DiaryData diaryData;
    UserData user;

    public DiaryInitData(Parcel in) {
        meta = in.readParcelable(DiaryMeta.class.getClassLoader());
        diaryData = in.readParcelable(DiaryData.class.getClassLoader());
        user = in.readParcelable(UserData.class.getClassLoader());
    }

    /**
     * Only the first image number is used. For example, ["5", "7"] with morning photos present
     * calls buildDiaryPhotoUrl(ownerId, date, 0, "5", isPublic).
     */
    String getFirstPhotoUrl(ArrayList<String> imageNoList) {
        if (meta == null || diaryData == null) return null;
        if (diaryData.morningPhotos.isEmpty()) return null;
        if (user == null || imageNoList == null || imageNoList.size() == 0) return null;

        return DiaryViewHelper.buildDiaryPhotoUrl(
                meta.ownerId,
                meta.date,
                0,
                imageNoList.get(0),
                user.isPublic());
    }

    /**
     * Slot index 2 is the dinner slot, checked against dinnerPhotos.
     */
    String getThirdPhotoUrl(ArrayList<String> imageNoList) {
        if (meta == null || diaryData == null) return null;
        if (diaryData.dinnerPhotos.isEmpty()) return null;
        if (user == null || imageNoList == null || imageNoList.size() == 0) return null;

        return DiaryViewHelper.buildDiaryPhotoUrl(
                meta.ownerId,
                meta.date,
                2,
                imageNoList.get(0),
                user.isPublic());
    }

    /**
     * Slot index 1 is the lunch slot, checked against lunchPhotos.
     */
    String getSecondPhotoUrl(ArrayList<String> imageNoList) {
        if (meta == null || diaryData == null) return null;
        if (diaryData.lunchPhotos.isEmpty()) return null;
        if (user == null || imageNoList == null || imageNoList.size() == 0) return null;

        return DiaryViewHelper.buildDiaryPhotoUrl(
                meta.ownerId,
                meta.date,
                1,
                imageNoList.get(0),
                user.isPublic());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(meta, flags);
        dest.writeParcelable(diaryData, flags);
        dest.writeParcelable(user, flags);
    }

    public static final Creator<DiaryInitData> CREATOR = new Creator<DiaryInitData>() {
        @Override
        public DiaryInitData createFromParcel(Parcel in) {
            return new DiaryInitData(in);
        }

        @Override
        public DiaryInitData[] newArray(int size) {
            return new DiaryInitData[size];
        }
    };

    public DiaryInitData(DiaryMeta meta, DiaryData diaryData, UserData user) {
        this.meta = meta;
        this.diaryData = diaryData;
        this.user = user;
    }

    /**
     * All three parts are null, so every URL getter on this instance returns null.
     */
    public static class DiaryInitDataEmpty extends DiaryInitData {
        public DiaryInitDataEmpty() {
            super(null, null, null);
        }
    }
}
