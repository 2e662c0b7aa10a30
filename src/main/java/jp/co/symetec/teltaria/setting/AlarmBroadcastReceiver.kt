/*
 * Handles one meal-reminder alarm per broadcast, using the meal type carried in EXTRA_MEAL_TYPE. A
 * MealReminderScheduler built on systemFlags decides whether to notify and supplies the text. The
 * result is logged, and the next alarm is scheduled last.
 */
package jp.co.symetec.teltaria.setting

import analytics.AnalyticsEvent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.di.AppContainer
import reminder.MealReminderScheduler

/**
 * Fires at a meal's reminder time. The reminder is posted unless that meal is already recorded
 * today; either way the next reminder is armed.
 */
class AlarmBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // A missing extra gives -1, which goes unchanged to the scheduler and to the logged event.
        val mealType = intent.getIntExtra(EXTRA_MEAL_TYPE, -1)
        val systemFlags = AppContainer.getInstance().systemFlags.get()
        val scheduler = MealReminderScheduler(systemFlags)
        val show = !scheduler.isRecorded(mealType)
        if (show) {
            // Every meal uses the same NOTIFICATION_ID.
            NotificationHelper().showNotification(
                context,
                NOTIFICATION_ID,
                scheduler.getNotificationText(context, mealType),
                NotificationHelper.getAlarmKey(mealType),
                null
            )
        }
        // The event records whether the notification was shown.
        AppContainer.getInstance().userEventLog.get()
            .track(AnalyticsEvent.ReminderEvents.receiveReminder(mealType, systemFlags, show))
        // Runs whether or not a notification was shown, so the chain of alarms goes on.
        scheduler.scheduleNextAlarm(context)
    }

    companion object {
        const val EXTRA_MEAL_TYPE = "meal_type"
        private const val NOTIFICATION_ID = 1
    }
}
