package jp.co.symetec.teltaria.setting.reminder

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import app.meal2.MealTime
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import jp.co.symetec.teltaria.auth.SplashActivity
import jp.co.symetec.teltaria.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** J27: set the three-meal reminder, see the alarm, fire it, see and tap the notification, turn it off. */
@RunWith(AppTestRunner::class)
class Reminder3MealsActivityTest {
    @Test
    fun reminderTimeArmsAnAlarmThatPostsTheNotificationAndOffCancelsIt() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(
            Reminder3MealsActivity::class.java, Reminder3MealsActivity.createIntent(app)
        ).setup().get()
        val am = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

        // What the screen's switch and time picker call
        val time = LocalTime.now().plusHours(1).withSecond(0).withNano(0)
        val hhmm = "%02d:%02d".format(time.hour, time.minute)
        activity.viewModel.setMealReminderEnabled(activity, MealTime.Dinner, false)
        activity.viewModel.setMealReminderTime(activity, MealTime.Lunch, hhmm)
        activity.viewModel.setMealReminderEnabled(activity, MealTime.Lunch, true)

        val alarm = am.nextScheduledAlarm!!
        val expected = LocalDateTime.now().let {
            if (time.isAfter(it.toLocalTime())) it.toLocalDate() else it.toLocalDate().plusDays(1)
        }.atTime(time).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        assertEquals(expected, alarm.triggerAtTime)

        alarm.operation!!.send()
        ShadowLooper.idleMainLooper()
        val nm = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val posted = nm.allNotifications.single()
        val tap = shadowOf(posted.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, tap.component?.className)
        assertTrue(am.scheduledAlarms.isNotEmpty())

        activity.viewModel.setMealReminderEnabled(activity, MealTime.Lunch, false)
        assertNull(am.nextScheduledAlarm)
    }
}
