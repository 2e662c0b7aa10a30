/*
 * Holds one group membership entry and passes it between Android components as a Parcelable.
 * writeToParcel packs all five fields into a single Bundle under fixed string keys. CREATOR
 * rebuilds the object through the Parcel constructor, which hands the Bundle to the Bundle
 * constructor to read the same keys back, so the key strings in both places must stay identical.
 */
package jp.valnerio.entities.coordination

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

/**
 * name and extraInfo are plain constructor parameters so the class body can give them private
 * setters, while contentIds stays publicly reassignable.
 */
class UserGroupInfo(
    /** ID of the entry. */
    val id: Long,

    name: String,
    extraInfo: String,

    /** ID of the group that the user belongs to. */
    val groupId: Long,

    /** ID of the content that the entry is associated with. */
    var contentIds: List<Long>
) : Parcelable {

    /*  Constructor */
    private constructor(inParcel: Parcel) : this(inParcel.readBundle())
    /**
     * A null bundle or a missing key falls back to 0, an empty string or an empty list, so a
     * Parcel without a bundle still yields an object instead of failing.
     */
    private constructor(bundle: Bundle?) : this(
        id = bundle?.getLong("id") ?: 0,
        name = bundle?.getString("name") ?: "",
        extraInfo = bundle?.getString("extraInfo") ?: "",
        groupId = bundle?.getLong("groupId") ?: 0,
        contentIds = bundle?.getLongArray("contentIds")?.asList() ?: listOf(),
    )

    var name: String = name
        private set

    /** Some additional information. */
    var extraInfo: String = extraInfo
        private set

    /*  Override */
    override fun describeContents() = 0
    /**
     * Compares all five fields; contentIds is compared element by element, so [3, 5] equals [3, 5]
     * whatever List implementation holds it.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserGroupInfo) return false
        if (id != other.id) return false
        if (name != other.name) return false
        if (extraInfo != other.extraInfo) return false
        if (groupId != other.groupId) return false
        if (contentIds != other.contentIds) return false
        return true
    }
    /**
     * Uses the same five fields as equals with the multiply-by-31 scheme; because contentIds is a
     * var, reassigning it changes the hash, so an instance already stored as a hash key would stop
     * being found.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + extraInfo.hashCode()
        result = 31 * result + groupId.hashCode()
        result = 31 * result + contentIds.hashCode()
        return result
    }
    override fun toString(): String =
        "UserGroupInfo(" +
                "id=$id, " +
                "name=$name, " +
                "extraInfo=$extraInfo, " +
                "groupId=$groupId, " +
                "contentIds=$contentIds)"

    /*  Parcelable */
    override fun writeToParcel(outParcel: Parcel, flags: Int) {
        val bundle = Bundle()
        bundle.putLong("id", id)
        bundle.putString("name", name)
        bundle.putString("extraInfo", extraInfo)
        bundle.putLong("groupId", groupId)
        // The list is stored as a LongArray and read back with asList, so [3, 5] round-trips as a
        // list with the same elements in the same order.
        bundle.putLongArray("contentIds", contentIds.toLongArray())
        outParcel.writeBundle(bundle)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable mechanism looks
         * up by that exact name.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserGroupInfo> {
            override fun createFromParcel(source: Parcel) = UserGroupInfo(source)
            override fun newArray(size: Int) = arrayOfNulls<UserGroupInfo>(size)
        }
    }
}
