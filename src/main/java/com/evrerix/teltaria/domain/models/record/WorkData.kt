package com.evrerix.teltaria.domain.models.record

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

/**
 * One day's exercise record: whether it is recorded ("1"), the burned-calorie total and its items.
 * The constructor takes the response's field names.
 */
class WorkData(
    done: String?,
    total: String?,
    works: List<WorkItemData>,
) : Parcelable {
    @JvmField val recordFlag: String? = done
    @JvmField val totalCalorie: String? = total
    @JvmField val items: MutableList<WorkItemData> = works.toMutableList()

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        ArrayList<WorkItemData>().apply {
            repeat(parcel.readInt()) { add(WorkItemData.CREATOR.createFromParcel(parcel)) }
        },
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(recordFlag)
        parcel.writeString(totalCalorie)
        parcel.writeInt(items.size)
        items.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int = 0

    /** The extras that the day's work screen is opened with. */
    fun destinationArgument(): Bundle = Bundle().apply { putParcelable("workData", this@WorkData) }

    companion object CREATOR : Parcelable.Creator<WorkData> {
        override fun createFromParcel(parcel: Parcel): WorkData = WorkData(parcel)
        override fun newArray(size: Int): Array<WorkData?> = arrayOfNulls(size)
    }
}
