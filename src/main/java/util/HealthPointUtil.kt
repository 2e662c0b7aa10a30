package util

import app.abtest.YuruHealthPointAbTest
import app.preferences.AppPreferences

/**
 * The advice's health point: how it is shown, whether the relaxed ("yuru") display is on, and the
 * record of the last point shown.
 */
object HealthPointUtil {

    /** The point as the server sent it; a missing point shows as empty text. */
    fun format(healthPoint: String?): String = healthPoint.orEmpty()

    fun isYuruMode(): Boolean = YuruHealthPointAbTest.isProposal()

    /**
     * Keeps the point as the last one shown. In yuru mode the advice date is also noted, in the
     * list of dates on which the relaxed point was shown.
     */
    fun save(date: String?, healthPoint: String) {
        val prefs = AppPreferences()
        prefs.setLastHealthPoint(healthPoint)
        if (date != null && isYuruMode()) {
            prefs.addYuruHealthPointAdviceDate(date)
        }
    }
}
