/*
 * Works out when the next meal reminder should fire and registers a single broadcast alarm for it.
 * Reminder settings and today's recorded-meal status are read from and written to AppPrefs.
 * getNextReminder passes them, with the current date and time, to computeNextReminder, and
 * scheduleNextAlarm hands that result to scheduleAlarm. Every alarm uses the same request code and
 * receiver, so a new schedule replaces the previous alarm and cancelAlarm removes it.
 * saveDailyRecord refreshes the status used to skip meals already recorded.
 */
package reminder

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import app.data.AppPrefs
import app.dailyrecord.DailyRecord
import app.dailyrecord.RecordCategory
import app.extension.toDateString
import app.extension.toHourMinute
import app.extension.toLocalTimeOrNull
import app.dorvilix.DailyMealStatus
import app.dorvilix.MealReminderSettings
import app.meal2.MealTime
import app.meal2.fromCode
import app.notification.NotificationRequest
import io.Logger
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.util.Calendar
import java.util.Random
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.setting.AlarmBroadcastReceiver

class MealReminderScheduler(private val systemFlags: AppPrefs) {

  companion object

  /**
   * Returns false when two or more enabled slots parse to the same time, for example breakfast and
   * lunch both at 08:00. Enabled slots whose time is missing or unparsable share the null key, so
   * two such slots also count as a conflict.
   */
  fun hasNoConflictingTimes(setting: MealReminderSettings): Boolean {
    val activeSettings = listOf(setting.breakfast, setting.lunch, setting.dinner)
        .filter { it.enabled }

    val grouped = activeSettings.groupBy { setting ->
      setting.time?.toLocalTimeOrNull()
    }.filter { it.value.size > 1 }

    return grouped.keys.isEmpty()
  }

  /**
   * A slot takes part in scheduling only if it is enabled and its time string parses to a
   * LocalTime.
   */
  private fun isSlotValid(setting: MealReminderSettings.MealSetting): Boolean {
    return setting.enabled && setting.time?.toLocalTimeOrNull() != null
  }

  fun cancelAlarm(context: Context) {
    val requestCode = NotificationRequest.Alert.requestCode
    val intent = Intent(context, AlarmBroadcastReceiver::class.java)
    // Uses the same request code and receiver as scheduleAlarm so the PendingIntent matches the
    // registered one. Extras are not part of that match, so the missing meal type does not matter.
    val sender = PendingIntent.getBroadcast(
        context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )

    val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    am.cancel(sender)
  }

  private fun scheduleAlarm(context: Context, time: LocalDateTime, mealType: MealTime) {
    val requestCode = NotificationRequest.Alert.requestCode
    val intent = Intent(context, AlarmBroadcastReceiver::class.java)
    intent.putExtra(AlarmBroadcastReceiver.EXTRA_MEAL_TYPE, mealType.code)
    val sender = PendingIntent.getBroadcast(
        context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )

    val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    // The local date-time is read in the device's default zone and turned into epoch milliseconds
    // for the RTC clock.
    val zonedDateTime = time.atZone(ZoneId.systemDefault())
    val instant = zonedDateTime.toInstant()
    val value = instant.toEpochMilli()
    // From Android 12, if exact alarms are not permitted, it falls back to an inexact alarm. An
    // RTC alarm does not wake the device.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      if (!am.canScheduleExactAlarms()) {
        am.set(AlarmManager.RTC, value, sender)
        return
      }
    }

    am.setExact(AlarmManager.RTC, value, sender)
  }

  fun getNextReminder(): Pair<LocalDateTime, MealTime>? {
    val reminder3MealsSetting = loadSetting()
    val dailyMealStatus = systemFlags.dailyMealStatus ?: DailyMealStatus.createDefault()
    val date = LocalDate.now(ZoneId.systemDefault())
    val time = LocalTime.now(ZoneId.systemDefault())
    return computeNextReminder(reminder3MealsSetting, dailyMealStatus, date, time)
  }

  /**
   * Depends only on its arguments. For example, with 07:00, 12:00 and 19:00 enabled, breakfast
   * recorded today and now at 10:00, it returns lunch today at 12:00. At 20:00 no slot remains, so
   * it returns breakfast at 07:00 tomorrow.
   */
  fun computeNextReminder(
    setting: MealReminderSettings,
    recorded: DailyMealStatus,
    today: LocalDate,
    now: LocalTime,
  ): Pair<LocalDateTime, MealTime>? {
    // Collect the enabled meal reminder times
    val mealTimes = mutableSetOf<MealTimeEntry>()

    if (isSlotValid(setting.breakfast)) {
      val time = setting.breakfast.time?.toLocalTimeOrNull() ?: LocalTime.now(ZoneId.systemDefault())
      mealTimes.add(MealTimeEntry(MealTime.Breakfast, time))
    }

    if (isSlotValid(setting.lunch)) {
      val time = setting.lunch.time?.toLocalTimeOrNull() ?: LocalTime.now(ZoneId.systemDefault())
      mealTimes.add(MealTimeEntry(MealTime.Lunch, time))
    }

    if (isSlotValid(setting.dinner)) {
      val time = setting.dinner.time?.toLocalTimeOrNull() ?: LocalTime.now(ZoneId.systemDefault())
      mealTimes.add(MealTimeEntry(MealTime.Dinner, time))
    }

    // No enabled meal times => no alert
    if (mealTimes.isEmpty()) return null

    // A stored status for any other date counts as nothing recorded yet today.
    val recordedMeals = if (recorded.date != today.toDateString()) {
      setOf(
          MealRecordFlag(MealTime.Breakfast, false),
          MealRecordFlag(MealTime.Lunch, false),
          MealRecordFlag(MealTime.Dinner, false),
      )
    } else {
      setOf(
          MealRecordFlag(MealTime.Breakfast, recorded.breakfast),
          MealRecordFlag(MealTime.Lunch, recorded.lunch),
          MealRecordFlag(MealTime.Dinner, recorded.dinner),
      )
    }

    // Filter out meals already recorded
    val mealsToConsider = recordedMeals
        .filter { !it.isRecorded }
        .mapNotNull { mealRecord -> mealTimes.firstOrNull { it.mealType.code == mealRecord.mealType.code } }

    // mapNotNull has already dropped unrecorded meals whose slot is disabled or invalid.
    if (mealsToConsider.isNotEmpty()) {
      // Find the next meal time later than current time
      val nextToday = mealsToConsider
          .sortedWith(TimeComparator())
          .firstOrNull { it.time.isAfter(now) }

      // isAfter is strict, so a slot equal to now is skipped in favour of a later one.
      nextToday?.let {
        return Pair(LocalDateTime.of(today, nextToday.time), nextToday.mealType)
      }
    }

    // If no more slots today, schedule the earliest one tomorrow
    val earliest = mealTimes.minBy { it.time.toHourMinute() }
    // Tomorrow's pick covers every enabled slot and ignores recorded flags, because those flags
    // apply only to today.
    return Pair(LocalDateTime.of(today.plusDays(1), earliest.time), earliest.mealType)
  }

  /**
   * Unknown meal codes fall back to the generic notification text.
   */
  fun getNotificationText(context: Context, mealCode: Int): String {
    return when (fromCode(mealCode)) {
      MealTime.Breakfast -> context.getString(R.string.txtNotificationBreakfast)
      MealTime.Lunch -> context.getString(R.string.txtNotificationLunch)
      MealTime.Dinner -> context.getString(R.string.txtNotificationDinner)
      else -> context.getString(R.string.txtNotification)
    }
  }

  fun loadSetting(): MealReminderSettings {
    return systemFlags.mealReminderSettings ?: MealReminderSettings.createDefault()
  }

  /**
   * Returns false when no status is stored or when its date is not today's date string.
   */
  fun isRecorded(mealCode: Int): Boolean {
    val status = systemFlags.dailyMealStatus ?: return false
    // Check today's record for given meal
    return if (status.date == (Calendar.getInstance().toDateString())) {
      when (fromCode(mealCode)) {
        MealTime.Breakfast -> status.breakfast
        MealTime.Lunch -> status.lunch
        MealTime.Dinner -> status.dinner
        else -> false
      }
    } else {
      false
    }
  }

  private fun isFirstLogin(activity: Activity): Boolean {
    return activity.getPreferences(Context.MODE_PRIVATE).getBoolean("firstLogin", true)
  }

  private fun markFirstLoginDone(activity: Activity) {
    activity.getPreferences(Context.MODE_PRIVATE).edit().putBoolean("firstLogin", false).apply()
  }

  /**
   * The flag is cleared before scheduling, so this runs once per install. nextInt(6) gives 0 to 5
   * and a 0 is appended, so dinner lands on 20:00 to 20:50 in ten-minute steps; for example, 3
   * gives "20:30".
   */
  fun initializeDefaults(activity: Activity) {
    if (isFirstLogin(activity)) {
      markFirstLoginDone(activity)
      val default = MealReminderSettings.createDefault()
      default.dinner.enabled = true
      default.dinner.time = "20:${Random().nextInt(6)}0"
      systemFlags.mealReminderSettings = default
      scheduleNextAlarm(activity)
    }
  }

  /**
   * Errors are logged rather than thrown. A null result, when no slot is enabled, leaves any
   * existing alarm in place.
   */
  fun scheduleNextAlarm(context: Context) {
    try {
      val nextReminder = getNextReminder()

      if (nextReminder != null) {
        scheduleAlarm(context, nextReminder.first, nextReminder.second)
      }
    } catch (e: Exception) {
      Logger.error(e, e.message)
    }
  }

  /**
   * Replaces the stored status with a new one for the given date, so flags from an earlier date
   * never carry over.
   */
  fun saveDailyRecord(yyyymmdd: String, dailyRecord: DailyRecord) {
    val status = DailyMealStatus.createDefault()
    status.date = yyyymmdd
    status.breakfast = dailyRecord.hasMealRecord(RecordCategory.Breakfast)
    status.lunch = dailyRecord.hasMealRecord(RecordCategory.Lunch)
    status.dinner = dailyRecord.hasMealRecord(RecordCategory.Dinner)
    systemFlags.dailyMealStatus = status
  }

  private class MealRecordFlag(val mealType: MealTime, val isRecorded: Boolean)
  private class MealTimeEntry(val mealType: MealTime, val time: LocalTime)

  /**
   * Orders entries by the toHourMinute value of their times, earliest first.
   */
  private class TimeComparator : Comparator<MealTimeEntry> {
    override fun compare(a: MealTimeEntry, b: MealTimeEntry): Int {
      return compareValues(a.time.toHourMinute(), b.time.toHourMinute())
    }
  }

  /**
   * Only stores the settings. The alarm is not rescheduled here.
   */
  fun saveSetting(reminder3MealsSetting: MealReminderSettings) {
    systemFlags.mealReminderSettings = reminder3MealsSetting
  }
}
