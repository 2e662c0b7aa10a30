/*
 * Describes a group by id, name, type and extra text together with the ids of its content and user
 * groups, and moves it between components as one Bundle inside a Parcel.
 */
package jp.valnerio.entities.coordination

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

/**
 * contentIds and userGroupIds are var, so the lists can be replaced after construction; they still
 * take part in the data class equals and hashCode.
 */
data class GroupInfo(
    val id: Long,
    val name: String,
    val type: String,
    val extraInfo: String,
    var contentIds: List<Long>,
    var userGroupIds: List<Long>,
) : Parcelable {
    private constructor(inParcel: Parcel) : this(
        inParcel.readBundle()
    )
    /**
     * A missing array gives null from getLongArray, which becomes an empty list rather than an
     * error.
     */
    private constructor(bundle: Bundle?) : this(
        id = bundle?.getLong("id") ?: 0,
        name = bundle?.getString("name") ?: "",
        type = bundle?.getString("type") ?: "",
        extraInfo = bundle?.getString("extraInfo") ?: "",
        contentIds = bundle?.getLongArray("contentIds")?.toList() ?: listOf(),
        userGroupIds = bundle?.getLongArray("userGroupIds")?.toList() ?: listOf(),
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(outParcel: Parcel, flags: Int) {
        val bundle = Bundle()
        bundle.putLong("id", id)
        bundle.putString("name", name)
        bundle.putString("type", type)
        bundle.putString("extraInfo", extraInfo)
        // Lists go in as LongArray because a Bundle cannot store List<Long> directly; element
        // order is kept, so [3, 7] reads back as [3, 7].
        bundle.putLongArray("contentIds", contentIds.toLongArray())
        bundle.putLongArray("userGroupIds", userGroupIds.toLongArray())
        outParcel.writeBundle(bundle)
    }

    companion object CREATOR : Parcelable.Creator<GroupInfo> {
        override fun createFromParcel(source: Parcel): GroupInfo {
            return GroupInfo(source)
        }

        override fun newArray(size: Int): Array<GroupInfo?> {
            return arrayOfNulls(size)
        }
    }
}
