/*
 * Seeds the three-meal reminder settings once: when none are stored, it saves defaults, and the
 * dinner entry takes the stored dinner time. Any exception is logged and swallowed.
 */
package app.teltaria.util

import app.data.AppPrefs
import io.Logger
import app.dorvilix.MealReminderSettings

class SystemFlagsInitializer {
    companion object {
        fun initSystemFlags(systemFlags: AppPrefs) {
            try {

                // 初回のみセット
                if (systemFlags.getReminder3MealsSetting() == null) {
                    val mealSet = MealReminderSettings.createDefault()

                    // 夕食時間をセット
                    val mealTime = systemFlags.getDinnerTimeSetting()
                    // A null or empty dinner time leaves the default dinner entry unchanged.
                    if (!mealTime.isNullOrEmpty()) {
                        mealSet.dinner.time = mealTime
                        mealSet.dinner.enabled = true
                    }

                    systemFlags.setReminder3MealsSetting(mealSet)
                }
            } catch (e: java.lang.Exception) {
                Logger.logException(e, e.message)
            }
        }
    }
}
