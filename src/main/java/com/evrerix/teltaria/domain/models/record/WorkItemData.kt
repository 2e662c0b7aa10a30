/*
 * Holds one exercise entry as eleven nullable strings and carries it across a Parcel inside
 * WorkData. The primary constructor copies the response's field names into the public fields. The
 * Parcel constructor and writeToParcel move those same fields in one fixed order, so the two must
 * always change together.
 */
package com.evrerix.teltaria.domain.models.record

import android.os.Parcel
import android.os.Parcelable

/**
 * One recorded exercise. The constructor takes the response's field names; id is the record id,
 * calorie the burned calories, unitCode the amount's unit and recordType "1" for a calorie-only entry.
 */
class WorkItemData(
    work_type: String?,
    type: String?,
    amount: String?,
    used_calory: String?,
    name: String?,
    cal: String?,
    amount_type: String?,
    code: String?,
    dcode: String?,
    authcode: String?,
    unit_type: String?,
) : Parcelable {
    @JvmField val workType: String? = work_type
    @JvmField val id: String? = type
    @JvmField val amount: String? = amount
    @JvmField val calorie: String? = used_calory
    @JvmField val name: String? = name
    @JvmField val cal: String? = cal
    @JvmField val recordType: String? = amount_type
    @JvmField val code: String? = code
    @JvmField val dcode: String? = dcode
    @JvmField val authcode: String? = authcode
    @JvmField val unitCode: String? = unit_type

    /**
     * Reads the eleven strings back in the order writeToParcel wrote them: work_type, type,
     * amount, used_calory, name, cal, amount_type, code, dcode, authcode, unit_type; a null that
     * was written comes back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
        parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
        parcel.readString(), parcel.readString(), parcel.readString(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This list order is the Parcel format; swapping two entries would shift values into the
        // wrong fields on read without any error.
        listOf(workType, id, amount, calorie, name, cal, recordType, code, dcode, authcode, unitCode)
            .forEach(parcel::writeString)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<WorkItemData> {
        /**
         * WorkData's Parcel constructor calls this once per item, after it has read the item
         * count.
         */
        override fun createFromParcel(parcel: Parcel): WorkItemData = WorkItemData(parcel)
        override fun newArray(size: Int): Array<WorkItemData?> = arrayOfNulls(size)
    }
}
