/*
 * Parcelable form of one topping, written and read as three strings in the fixed order name, code,
 * status. createFromParcel has to read in the same order that writeToParcel writes. status is a
 * var, so it can change after construction while name and code cannot.
 */
package com.evrerix.teltaria.domain.models.meal.food.topping

import android.os.Parcel
import android.os.Parcelable

/**
 * One topping of a food: its name, code and status ("1" when chosen).
 */
class MenuDataToppingExtra(
    val name: String,
    val code: String,
    var status: String,
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(code)
        dest.writeString(status)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MenuDataToppingExtra> {
        /**
         * A null string read back becomes an empty one, so a restored topping never has null
         * fields.
         */
        override fun createFromParcel(source: Parcel): MenuDataToppingExtra = MenuDataToppingExtra(
            source.readString().orEmpty(),
            source.readString().orEmpty(),
            source.readString().orEmpty(),
        )

        override fun newArray(size: Int): Array<MenuDataToppingExtra?> = arrayOfNulls(size)
    }
}
