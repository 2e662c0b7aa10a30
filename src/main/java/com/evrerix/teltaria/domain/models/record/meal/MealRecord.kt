/*
 * Holds one meal's eaten flag, time, calorie total, eaten foods and photos, and keeps the total
 * and the flag in step when a food is removed. It moves between Android components as a
 * Parcelable. It writes the three strings, then each list as a count followed by its items, and
 * the Parcel constructor reads them back in the same order.
 */
package com.evrerix.teltaria.domain.models.record.meal

import android.os.Parcel
import android.os.Parcelable

import com.evrerix.teltaria.domain.models.record.PhotoItemData
import com.evrerix.teltaria.domain.models.record.meal.menu.EatenFood

/**
 * 餐紀錄資料型態
 */
data class MealRecord(
    var eat: String,
    var time: String?,
    var total: String?,
    val menus: MutableList<EatenFood>,
    val photos: MutableList<PhotoItemData>,
) : Parcelable {
    /**
     * False for null, empty or "0", and removeMenu sets "0" once the last food is gone.
     */
    val isEaten: Boolean
        get() = !eat.isNullOrEmpty() && eat != "0"

    val menuCount: Int
        get() = menus.size

    val hasRecords: Boolean
        get() = isEaten || menuCount > 0

    fun removeMenu(menuId: String) {
        val menu = menus.find { it.id == menuId } ?: return
        // Non-numeric values count as 0. A total of "500" minus a food with takenCalory "120"
        // gives "380", and a null total gives "-120".
        val before = total?.toIntOrNull() ?: 0
        val calorie = menu.takenCalory?.toIntOrNull() ?: 0
        val after = before - calorie

        menus.remove(menu)
        total = after.toString()

        if (menus.size == 0) {
            eat = "0"
        }
    }

    fun removePhoto(photoId: String) {
        val photo = photos.find { it.photoId == photoId } ?: return
        photos.remove(photo)
    }

    /**
     * Throws if the first string read is null, since eat cannot be null. The lists are built as
     * ArrayList so that removeMenu and removePhoto can change them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        ArrayList<EatenFood>().apply {
            val size = parcel.readInt()
            for (i in 0 until size) {
                add(EatenFood.CREATOR.createFromParcel(parcel))
            }
        },
        ArrayList<PhotoItemData>().apply {
            val size = parcel.readInt()
            for (i in 0 until size) {
                add(PhotoItemData.CREATOR.createFromParcel(parcel))
            }
        },
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(eat)
        parcel.writeString(time)
        parcel.writeString(total)
        parcel.writeInt(menus.size)
        menus.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeInt(photos.size)
        photos.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MealRecord> {
            override fun createFromParcel(parcel: Parcel): MealRecord {
                return MealRecord(parcel)
            }

            override fun newArray(size: Int): Array<MealRecord?> {
                return arrayOfNulls(size)
            }
        }
    }
}
