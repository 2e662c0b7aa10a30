/*
 * Closes the tutorial as confirmed: sets an OK result, logs an analytics event, then finishes the
 * activity.
 */
package jp.co.symetec.teltaria.setting.reminder

import analytics.AnalyticsEvent
import android.app.Activity
import app.di.AppContainer

internal class ConfirmActionLambda internal constructor(private val activity: Reminder3MealsTutorialActivity) :
    Function0<Unit> {
    override fun invoke() {
        // The result is set before finish so that the caller receives RESULT_OK.
        activity.setResult(Activity.RESULT_OK)
        AppContainer.getInstance()
            .userEventLog.get()
            .track(AnalyticsEvent.ReminderEvents.tapTutorialToSetting())
        activity.finish()
    }
}
