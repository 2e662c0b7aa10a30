/*
 * Holds one schedule rule for showing content: a day, a start and end time, a flag and a date,
 * kept as the raw strings or int given. It travels across a Parcel as a single Bundle, written by
 * writeToParcel and read back by the private Bundle constructor through CREATOR.
 */
package jp.valnerio.entities.coordination

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

data class ContentSendSettingInfo(
    val popupDay: String = "",
    val popupStartTime: String = "",
    val popupEndTime: String = "",
    val isNopopNatlholiday: Int = 0,
    val nopopDate: String = "",
) : Parcelable {
    /**
     * No class loader is passed, since the Bundle holds only strings and an int.
     */
    private constructor(inParcel: Parcel) : this(inParcel.readBundle())
    private constructor(bundle: Bundle?) : this(
        popupDay = bundle?.getString("popupDay") ?: "",
        popupStartTime = bundle?.getString("popupStartTime") ?: "",
        popupEndTime = bundle?.getString("popupEndTime") ?: "",
        isNopopNatlholiday = bundle?.getInt("isNopopNatlholiday") ?: 0,
        nopopDate = bundle?.getString("nopopDate") ?: "",
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Keys must match those read in the Bundle constructor; a mismatched key reads back as an
     * empty string or 0.
     */
    override fun writeToParcel(outParcel: Parcel, flags: Int) {
        val bundle = Bundle()
        bundle.putString("popupDay", popupDay)
        bundle.putString("popupStartTime", popupStartTime)
        bundle.putString("popupEndTime", popupEndTime)
        bundle.putInt("isNopopNatlholiday", isNopopNatlholiday)
        bundle.putString("nopopDate", nopopDate)
        outParcel.writeBundle(bundle)
    }

    companion object CREATOR : Parcelable.Creator<ContentSendSettingInfo> {
        override fun createFromParcel(parcel: Parcel): ContentSendSettingInfo {
            return ContentSendSettingInfo(parcel)
        }

        override fun newArray(size: Int): Array<ContentSendSettingInfo?> {
            return arrayOfNulls(size)
        }
    }
}
