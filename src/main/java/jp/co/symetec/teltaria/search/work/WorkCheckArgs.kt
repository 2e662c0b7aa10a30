/*
 * Carries the work-check screen's arguments through a Bundle. toBundle writes the reload flag as 1
 * or 0 with activity, date string and work number, and fromBundle reads them back under the same
 * keys.
 */
package jp.co.symetec.teltaria.search.work

import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.os.bundleOf
import app.date.DateStamp

@StabilityInferred(1)
class WorkCheckArgs(
    private val reload: Int,
    val activity: String?,
    private val yyyymmdd: String?,
    val workNum: Int
) {
    val isReloaded = reload == 1

    companion object {
        fun toBundle(isReloaded: Boolean, activity: String?, dateStamp: DateStamp, workNum: Int) =
            bundleOf(
                "reload" to if (isReloaded) 1 else 0,
                "activity" to activity,
                "yyyymmdd" to dateStamp.value,
                "workNum" to workNum
            )

        /**
         * A null bundle yields reload 0, workNum 0 and null strings, so isReloaded is then false.
         */
        fun fromBundle(bundle: Bundle?) = WorkCheckArgs(
            reload = bundle?.getInt("reload") ?: 0,
            activity = bundle?.getString("activity"),
            yyyymmdd = bundle?.getString("yyyymmdd"),
            workNum = bundle?.getInt("workNum") ?: 0
        )
    }
}
