/*
 * Describes one food item in a meal as twelve nullable strings and moves it across a Parcel.
 * writeToParcel and the Parcel constructor handle the fields in the same declared order, so adding
 * or moving a field means changing both. create builds an item that has only a name.
 */
package com.evrerix.teltaria.domain.models.record.meal.menu

import android.os.Parcel
import android.os.Parcelable

data class EatenFood(
    val id: String?,
    val type: String?,  // 食物的分類
    val ate: String?,
    val takenCalory: String?,     // 攝入大卡
    val name: String?,            // 食物名稱
    val desc: String?,            // 食物說明
    val code: String?,            // 食物編號
    val unit: String?,            // 食物單位
    val extra: String?,           // 額外資訊
    private val cal: String?,               // 單位大卡
    val ingredientUrl: String?,   // 食物成分的URL
    val canInputEnergy: String?,  // 是否可以輸入食物熱量
) : Parcelable {
    /**
     * Each readString may return null, which the nullable fields accept.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(type)
        parcel.writeString(ate)
        parcel.writeString(takenCalory)
        parcel.writeString(name)
        parcel.writeString(desc)
        parcel.writeString(code)
        parcel.writeString(unit)
        parcel.writeString(extra)
        parcel.writeString(cal)
        parcel.writeString(ingredientUrl)
        parcel.writeString(canInputEnergy)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field Android needs, and
     * MealRecord calls it to read each food.
     */
    companion object CREATOR : Parcelable.Creator<EatenFood> {
        override fun createFromParcel(parcel: Parcel): EatenFood {
            return EatenFood(parcel)
        }

        override fun newArray(size: Int): Array<EatenFood?> {
            return arrayOfNulls(size)
        }

        fun create(name: String?): EatenFood {
            // Every other field is an empty string, so MealRecord.removeMenu subtracts 0 calories
            // for such an item.
            return EatenFood("", "", "", "", name, "", "", "", "", "", "", "")
        }
    }
}
