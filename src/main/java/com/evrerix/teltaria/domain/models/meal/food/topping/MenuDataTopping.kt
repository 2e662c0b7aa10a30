package com.evrerix.teltaria.domain.models.meal.food.topping

import android.os.Parcel
import android.os.Parcelable

/**
 * The toppings (extras) and soup choice of one recorded food, as the topping screen shows and
 * returns them. soupStatus "1" means the soup is taken.
 */
class MenuDataTopping(
    val extras: List<MenuDataToppingExtra>,
    val soup: String,
    val soupStatus: String,
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(extras)
        dest.writeString(soup)
        dest.writeString(soupStatus)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MenuDataTopping> {
        override fun createFromParcel(source: Parcel): MenuDataTopping = MenuDataTopping(
            source.createTypedArrayList(MenuDataToppingExtra.CREATOR).orEmpty(),
            source.readString().orEmpty(),
            source.readString().orEmpty(),
        )

        override fun newArray(size: Int): Array<MenuDataTopping?> = arrayOfNulls(size)
    }
}
