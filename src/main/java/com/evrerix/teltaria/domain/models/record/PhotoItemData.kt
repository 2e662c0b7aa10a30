package com.evrerix.teltaria.domain.models.record

import android.os.Parcel
import android.os.Parcelable

/**
 * A meal or diary photo: the server's photo id (or the diary photo's file name), its URL, and the
 * raw image-analysis flag when the server sends one.
 */
data class PhotoItemData @JvmOverloads constructor(
    @JvmField val photoId: String?,
    @JvmField val photoUrl: String?,
    @JvmField val enableImgana: String? = null,
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(photoId)
        parcel.writeString(photoUrl)
        parcel.writeString(enableImgana)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PhotoItemData> {
        override fun createFromParcel(parcel: Parcel) =
            PhotoItemData(parcel.readString(), parcel.readString(), parcel.readString())

        override fun newArray(size: Int): Array<PhotoItemData?> = arrayOfNulls(size)
    }
}
