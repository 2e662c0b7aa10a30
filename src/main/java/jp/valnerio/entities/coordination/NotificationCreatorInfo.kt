/*
 * Carries a PendingIntent so that whoever receives this object can read which package created it.
 * create builds a broadcast PendingIntent from the caller's context, the object is parceled as a
 * Bundle holding that PendingIntent, and on the receiving side getCreatorPackage reads the creator
 * package the system records for it.
 */
package jp.valnerio.entities.coordination

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

class NotificationCreatorInfo(
    private val pendingIntent: PendingIntent?,
) : Parcelable {
    private constructor(inParcel: Parcel) : this(
        inParcel.readBundle(NotificationCreatorInfo::class.java.classLoader)
    )
    private constructor(bundle: Bundle?) : this(
        pendingIntent = bundle?.getParcelable("pendingIntent"),
    )

    /**
     * Returns an empty string when no PendingIntent was set, the Bundle lacked one, or the
     * platform reports no creator package.
     */
    fun getCreatorPackage() = this.pendingIntent?.creatorPackage ?: ""

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(outParcel: Parcel, flags: Int) {
        val bundle = Bundle()
        bundle.putParcelable("pendingIntent", pendingIntent)
        outParcel.writeBundle(bundle)
    }

    companion object CREATOR : Parcelable.Creator<NotificationCreatorInfo> {
        override fun createFromParcel(source: Parcel): NotificationCreatorInfo {
            return NotificationCreatorInfo(source)
        }

        override fun newArray(size: Int): Array<NotificationCreatorInfo?> {
            return arrayOfNulls(size)
        }

        /**
         * Uses request code 0, an empty Intent and FLAG_IMMUTABLE; this class never sends the
         * PendingIntent and only reads the creator package attached to it.
         */
        fun create(context: Context): NotificationCreatorInfo {
            return NotificationCreatorInfo(
                pendingIntent = PendingIntent.getBroadcast(
                    context,
                    0,
                    Intent(),
                    PendingIntent.FLAG_IMMUTABLE
                ),
            )
        }
    }
}
