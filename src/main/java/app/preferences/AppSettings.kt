package app.preferences

import androidx.core.content.pm.PackageInfoCompat
import app.di.AppContainer

/**
 * Numeric settings kept beside Prefs: long values by key, the installed version code and the three
 * usage counters that AppPrefs reads.
 */
object AppSettings {
    private const val COUNTER_ONE = "counter_one"
    private const val COUNTER_TWO = "counter_two"
    private const val COUNTER_THREE = "counter_three"

    fun getLong(key: String, defaultValue: Long): Long =
        if (Prefs.contains(key)) Prefs.getLong(key) else defaultValue

    fun putLong(key: String, value: Long) = Prefs.putLong(key, value)

    /** The installed app's version code, or 0 when no context is held. */
    fun getVersionCode(): Long {
        val context = AppContainer.getInstance().weakContext.get().get() ?: return 0L
        return PackageInfoCompat.getLongVersionCode(
            context.packageManager.getPackageInfo(context.packageName, 0)
        )
    }

    fun getCounterOne(): Int = Prefs.getLong(COUNTER_ONE).toInt()

    fun getCounterTwo(): Int = Prefs.getLong(COUNTER_TWO).toInt()

    fun getCounterThree(): Int = Prefs.getLong(COUNTER_THREE).toInt()

    fun resetCounters() {
        Prefs.remove(COUNTER_ONE)
        Prefs.remove(COUNTER_TWO)
        Prefs.remove(COUNTER_THREE)
    }
}
