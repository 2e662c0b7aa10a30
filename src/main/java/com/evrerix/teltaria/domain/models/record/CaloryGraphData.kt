/*
 * Parcelable carrier for four nullable calorie strings. The primary constructor copies the
 * response-named parameters into JvmField properties, which Java code reads as plain fields. The
 * Parcel constructor and writeToParcel both use the order take goal, use goal, take, use, and they
 * have to stay in step.
 */
package com.evrerix.teltaria.domain.models.record

import android.os.Parcel
import android.os.Parcelable

/**
 * The day's calorie goals and totals, taken in and burned. The constructor takes the response's
 * field names.
 */
class CaloryGraphData(
    calory_to_take_goal: String?,
    calory_to_use_goal: String?,
    calory_to_take: String?,
    calory_to_use: String?,
) : Parcelable {
    @JvmField val takeCalorieGoal: String? = calory_to_take_goal
    @JvmField val useCalorieGoal: String? = calory_to_use_goal
    @JvmField val takeCalorie: String? = calory_to_take
    @JvmField val useCalorie: String? = calory_to_use

    constructor(parcel: Parcel) : this(
        parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The list order matches the read order in the Parcel constructor. Null values are written
        // as null strings and come back as null.
        listOf(takeCalorieGoal, useCalorieGoal, takeCalorie, useCalorie).forEach(parcel::writeString)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CaloryGraphData> {
        override fun createFromParcel(parcel: Parcel): CaloryGraphData = CaloryGraphData(parcel)
        override fun newArray(size: Int): Array<CaloryGraphData?> = arrayOfNulls(size)
    }
}
