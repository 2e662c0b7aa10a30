/*
 * Exercises the three-meal reminder through its view model and the application's shadow
 * AlarmManager and NotificationManager. The first test sets a lunch time, checks the trigger time,
 * fires the alarm's PendingIntent, checks that the notification opens the splash, then turns lunch
 * off and sees no alarm left. The second seeds two recorded meals and polls home until it opens
 * the reminder intro, whose OK result leads on to the reminder settings. The third records today's
 * lunch and expects the lunch alarm to move to tomorrow and post nothing. The last sets two meals
 * to one time and expects only the first to be saved.
 */
package jp.co.symetec.teltaria.setting.reminder

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import app.di.AppContainer
import app.extension.toDateString
import app.meal2.MealTime
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import jp.co.symetec.teltaria.StandInUser
import jp.co.symetec.teltaria.TeltariaMainActivity
import jp.co.symetec.teltaria.advice.LoggedInUser
import jp.co.symetec.teltaria.auth.SplashActivity
import jp.co.symetec.teltaria.setting.AlarmBroadcastReceiver
import jp.co.symetec.teltaria.testing.AppTestRunner
import jp.co.symetec.teltaria.testing.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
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
        // Zero-padded hours and minutes, e.g. 9:05 becomes "09:05".
        val hhmm = "%02d:%02d".format(time.hour, time.minute)
        // Dinner is turned off first, so the next scheduled alarm can only be lunch's.
        activity.viewModel.setMealReminderEnabled(activity, MealTime.Dinner, false)
        activity.viewModel.setMealReminderTime(activity, MealTime.Lunch, hhmm)
        activity.viewModel.setMealReminderEnabled(activity, MealTime.Lunch, true)

        val alarm = am.peekNextScheduledAlarm()!!
        // Today at that time if it is still ahead, otherwise tomorrow; at 23:30, one hour ahead is
        // 00:30, which is earlier than now's clock time, so the date moves to tomorrow.
        val expected = LocalDateTime.now().let {
            if (time.isAfter(it.toLocalTime())) it.toLocalDate() else it.toLocalDate().plusDays(1)
        }.atTime(time).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        assertEquals(expected, alarm.triggerAtTime)

        // Sending the PendingIntent runs the receiver; idling the main looper lets its work post
        // the notification.
        alarm.operation!!.send()
        ShadowLooper.idleMainLooper()
        val nm = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // single also asserts that exactly one notification was posted.
        val posted = nm.allNotifications.single()
        val tap = shadowOf(posted.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, tap.component?.className)
        // An alarm is still scheduled after firing.
        assertTrue(am.scheduledAlarms.isNotEmpty())

        activity.viewModel.setMealReminderEnabled(activity, MealTime.Lunch, false)
        // With dinner already off, turning lunch off leaves no alarm at all.
        assertNull(am.peekNextScheduledAlarm())
    }

    @Test
    fun homeOpensTheIntroAfterTwoRecordedMealsAndItGoesOnToTheSettings() {
        StandInUser("reminder@example.com").logIn()
        // what each saved meal does (RecordAddFoodUseCase): breakfast and lunch today
        val today = java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(java.util.Date())
        // Indexes 0 and 1 are the breakfast and lunch of the comment above.
        AppContainer.getInstance().systemFlags.get().recordMealRecord(today, 0)
        AppContainer.getInstance().systemFlags.get().recordMealRecord(today, 1)
        // home's multi-photo tutorial, which comes first after 17:00 on a day without meals, has been seen
        AppContainer.getInstance().systemFlags.get().setTutorialHomeMultiPhoto(false)

        val main = Robolectric.buildActivity(TeltariaMainActivity::class.java).setup().get()
        // Polls for up to 30 seconds of real time, idling the main looper and consuming each
        // started activity; any that are not the intro are dropped.
        val end = System.currentTimeMillis() + 30_000
        var intro: android.content.Intent? = null
        while (intro == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            val next = shadowOf(main).nextStartedActivity
            if (next?.component?.className == Reminder3MealsTutorialActivity::class.java.name) intro = next
            Thread.sleep(20)
        }
        assertTrue("home opened no reminder intro", intro != null)
        // An OK result with no data is enough for main to open the reminder settings.
        shadowOf(main).receiveResult(intro, android.app.Activity.RESULT_OK, null)
        assertEquals(Reminder3MealsActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }

    private fun screen() = Robolectric.buildActivity(
        Reminder3MealsActivity::class.java, Reminder3MealsActivity.createIntent(RuntimeEnvironment.getApplication())
    ).setup().get()

    @Test
    fun aMealRecordedTodayIsNotRemindedAndTheAlarmMovesToTomorrow() {
        val app = RuntimeEnvironment.getApplication()
        // a lunch recorded today, which home reads when it loads the day
        StandInUser("lunch-recorded@example.com").logIn()
        LoggedInUser.recordMeal(LocalDate.now().toDateString(), "lunch", "M0003")
        Robolectric.buildActivity(TeltariaMainActivity::class.java).setup()
        // The lunch alarm is set only after home has marked lunch as recorded in the system flags.
        waitFor("home's load of the day") { AppContainer.getInstance().systemFlags.get().dailyMealStatus?.lunch == true }
        val activity = screen()
        activity.viewModel.setMealReminderEnabled(activity, MealTime.Dinner, false)
        activity.viewModel.setMealReminderTime(activity, MealTime.Lunch, "12:10")
        activity.viewModel.setMealReminderEnabled(activity, MealTime.Lunch, true)
        val am = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        // Tomorrow at 12:10 local time, since today's lunch is already recorded.
        val tomorrow = LocalDate.now().plusDays(1).atTime(12, 10).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        // home has armed an alarm of its own; the reminder's is the one for AlarmBroadcastReceiver
        val reminder = { am.scheduledAlarms.single { shadowOf(it.operation).savedIntent.component?.className == AlarmBroadcastReceiver::class.java.name } }
        assertEquals(tomorrow, reminder().triggerAtTime)

        reminder().operation!!.send()
        ShadowLooper.idleMainLooper()
        val nm = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // Firing the alarm posts nothing, and its trigger stays at tomorrow.
        assertTrue(nm.allNotifications.isEmpty())
        assertEquals(tomorrow, reminder().triggerAtTime)
    }

    @Test
    fun twoMealsAtOneTimeAreRejectedAndNotSaved() {
        val activity = screen()
        // Dinner is set to 19:00 and enabled; lunch is then enabled and given the same time.
        activity.viewModel.setMealReminderTime(activity, MealTime.Dinner, "19:00")
        activity.viewModel.setMealReminderEnabled(activity, MealTime.Dinner, true)
        activity.viewModel.setMealReminderEnabled(activity, MealTime.Lunch, true)
        activity.viewModel.setMealReminderTime(activity, MealTime.Lunch, "19:00")

        // The view model's latest event carries enabled true.
        assertEquals(true, activity.viewModel.eventStateFlow.value?.enabled)
        // The stored settings keep dinner at 19:00 and refuse that time for lunch.
        val saved = AppContainer.getInstance().systemFlags.get().mealReminderSettings!!
        assertFalse(saved.lunch.time == "19:00")
        assertEquals("19:00", saved.dinner.time)
    }
}
