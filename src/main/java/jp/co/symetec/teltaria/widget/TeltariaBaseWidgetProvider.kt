/*
 * Renders a calorie-and-meal home-screen widget from values held in a StateStore, choosing between
 * a shared error layout and a normal layout that each subclass builds. onUpdate,
 * onAppWidgetOptionsChanged and onReceive all funnel into updateWidget, which reads the widget's
 * size options and asks shouldShowError which layout to build. onReceive also clears the stored
 * state when its broadcast carries the reset flag, then schedules the next flagged broadcast for
 * the coming midnight, so each received broadcast re-arms the daily reset. Taps open
 * SplashActivity with extras naming the widget type and meal type.
 */
package jp.co.symetec.teltaria.widget

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.util.Size
import android.widget.RemoteViews

import app.di.AppContainer
import app.meal3.MealType
import app.meal3.WidgetType
import app.legacy.NumberParser
import app.notification.NotificationRequest
import app.teltaria.util.AuthUtil
import app.data.StateStore

import io.Logger

import java.util.Calendar

import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.auth.SplashActivity

import kotlin.math.abs

/**
 * className is used to look up every placed instance of this provider for a bulk refresh, and
 * widgetType tags log lines and launch intents.
 */
abstract class TeltariaBaseWidgetProvider(
    private val className: String,
    private val widgetType: WidgetType,
) : AppWidgetProvider() {
    /**
     * Looked up through AppContainer on every access rather than held in a field, so each property
     * below reads through the container at the moment it is used.
     */
    val widgetState: StateStore
        get() {
            val container = AppContainer.getInstance()
            return container.widgetInfo.get()
        }

    /**
     * A missing or unparseable goal falls back to 0.
     */
    val targetValue: Int
        get() = widgetState.getCalorieToTakeGoal()?.let { NumberParser.parseIntOrNull(it) } ?: 0

    val currentText: String?
        get() = widgetState.getCalorieToTake()

    val currentValue: Int
        get() = currentText?.let { NumberParser.parseIntOrNull(it) } ?: 0

    val breakfastIcon: Int
        get() = if (widgetState.isRecordedBreakfast()) {
            R.drawable.widget_btn_breakfast_on_effect
        } else {
            R.drawable.widget_btn_breakfast_off_effect
        }

    val lunchIcon: Int
        get() = if (widgetState.isRecordedLunch()) {
            R.drawable.widget_btn_lunch_on_effect
        } else {
            R.drawable.widget_btn_lunch_off_effect
        }

    val dinnerIcon: Int
        get() = if (widgetState.isRecordedDinner()) {
            R.drawable.widget_btn_dinner_on_effect
        } else {
            R.drawable.widget_btn_dinner_off_effect
        }

    val sweetsIcon: Int
        get() = if (widgetState.isRecordedSweets()) {
            R.drawable.widget_btn_sweets_on_effect
        } else {
            R.drawable.widget_btn_sweets_off_effect
        }

    /**
     * Closeness is symmetric: with target 1800, current 1650 gives diff 150 and counts as close,
     * while 1550 gives 250 and does not.
     */
    val isCloseToTarget: Boolean
        get() {
            val diff = abs(targetValue - currentValue)
            return diff <= CLOSE_TO_TARGET_THRESHOLD
        }

    /**
     * True only when more than the threshold below target: target 1800 with current 1550 is
     * behind, but 2100 is neither close nor behind.
     */
    val isBehindTarget: Boolean
        get() = !isCloseToTarget && currentValue < targetValue

    // currentTextが "-"の場合はplaceholder扱い
    val isPlaceholder: Boolean
        get() = currentText == NUTRITION_PLACEHOLDER

    /**
     * Subclasses build the normal layout from the two sizes derived in updateWidget.
     */
    abstract fun createNormalViews(context: Context, landscape: Size, portrait: Size): RemoteViews

    /**
     * The error view appears when neither value parses and the current text is not the
     * placeholder, or when the user is logged out; one parseable value is enough to avoid it, for
     * example current null with goal "2000".
     */
    private fun shouldShowError(): Boolean {
        // 数値が無効データの場合（ただし "-" はエラー扱いにしない）
        val isInvalidData = !this.isPlaceholder && (
            widgetState.getCalorieToTake()?.let { NumberParser.parseIntOrNull(it) } == null &&
                widgetState.getCalorieToTakeGoal()?.let { NumberParser.parseIntOrNull(it) } == null
            )

        return isInvalidData || !AuthUtil.isLoggedIn()
    }

    override fun onAppWidgetOptionsChanged(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetId: Int,
        newOptions: Bundle?,
    ) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)

        Logger.log("$widgetType:onAppWidgetOptionsChanged")

        // The platform signature allows nulls here, and a refresh needs both context and manager,
        // so it is skipped otherwise.
        if (context != null && appWidgetManager != null) {
            this.updateWidget(context, appWidgetManager, appWidgetId)
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        Logger.log("$widgetType:onUpdate")

        for (appWidgetId in appWidgetIds) {
            this.updateWidget(context, appWidgetManager, appWidgetId)
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // super.onReceive dispatches standard widget broadcasts to onUpdate and the other
        // callbacks, so the code below runs in addition to them.
        super.onReceive(context, intent)

        Logger.log("$widgetType:onReceive")

        // Only the intent built in scheduleResetAlarm sets this flag; a null intent or a missing
        // extra means no reset.
        val wantResetAlarm = intent?.getBooleanExtra("KEY_WIDGET_RESET_ALARM", false) ?: false

        if (wantResetAlarm) {
            Logger.log("$widgetType:reset")
            // The reset comes before the refresh loop so that the redrawn widgets show the cleared
            // state.
            widgetState.reset()
        }

        if (context == null) return

        this.scheduleResetAlarm(context)

        val appWidgetManager = AppWidgetManager.getInstance(context)
        // Refreshes every instance registered under className, not only the IDs carried by the
        // intent.
        val widgetIds = appWidgetManager.getAppWidgetIds(ComponentName(context, this::className.get()))
        for (appWidgetId in widgetIds) {
            this.updateWidget(context, appWidgetManager, appWidgetId)
        }
    }

    private fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        Logger.log("$widgetType:updateAppWidget:appWidgetId=$appWidgetId")

        // Landscape uses max width by min height and portrait uses min width by max height,
        // following the platform's convention for these option bounds.
        val options = appWidgetManager.getAppWidgetOptions(appWidgetId)

        val landscapeSize = getLandscapeSize(options)
        val portraitSize = getPortraitSize(options)

        // Decided on each update, since login status and stored values can change between calls.
        val layout = if (shouldShowError()) {
            this.createErrorViews(context, landscapeSize, portraitSize)
        } else {
            this.createNormalViews(context, landscapeSize, portraitSize)
        }

        appWidgetManager.updateAppWidget(appWidgetId, layout)
    }

    /**
     * Open so that subclasses can replace the error layout.
     */
    open fun createErrorViews(context: Context, landscapeSize: Size, portraitSize: Size): RemoteViews {
        val link = R.id.parent
        val actionType = MealType.None
        // The full error layout serves as the portrait choice when the landscape height exceeds
        // 100, for example 120; a height of 80 gets the small landscape layout instead.
        val landscapeViews = RemoteViews(context.packageName, R.layout.widget_error)
            .also {
                it.setOnClickPendingIntent(link, createLaunchPendingIntent(context, actionType))
                // setPaintFlags replaces all paint flags on the link text with the underline flag
                // alone.
                it.setInt(R.id.link, "setPaintFlags", Paint.UNDERLINE_TEXT_FLAG)
            }

        // 横向きの高さが100を超える場合は同じレイアウトを使い、それ以外は小さい横向きレイアウトを使う
        val portraitViews = if (landscapeSize.height > 100) {
            landscapeViews
        } else {
            RemoteViews(context.packageName, R.layout.widget_error_small_landscape).also {
                it.setOnClickPendingIntent(link, createLaunchPendingIntent(context, actionType))
                it.setInt(R.id.link, "setPaintFlags", Paint.UNDERLINE_TEXT_FLAG)
            }
        }

        // The two-view RemoteViews lets the launcher pick a layout by orientation without asking
        // the provider again.
        return RemoteViews(portraitViews, landscapeViews)
    }

    private fun getLandscapeSize(options: Bundle): Size =
        Size(options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH), options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT))

    private fun getPortraitSize(options: Bundle): Size =
        Size(options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH), options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT))

    /**
     * The request code comes from the meal type's widget entry, and FLAG_UPDATE_CURRENT refreshes
     * the extras of an existing PendingIntent that has the same code and intent.
     */
    fun createLaunchPendingIntent(context: Context, actionType: MealType): PendingIntent {
        val intent = Intent(context, SplashActivity::class.java).apply {
            action = Intent.ACTION_MAIN
            // Combined with NEW_TASK, CLEAR_TASK starts the app's task afresh from the splash
            // screen.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            addCategory(Intent.CATEGORY_LAUNCHER)
            putExtra("KEY_WIDGET_TYPE", widgetType.name)
            putExtra("KEY_WIDGET_ACTION_TYPE", actionType.toString())
        }
        val requestCode = actionType.widget.requestCode

        return PendingIntent.getActivity(
            context,
            requestCode,
            intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            },
        )
    }

    private fun scheduleResetAlarm(context: Context) {
        // javaClass is the concrete subclass, so the alarm broadcast returns to the same provider.
        val intent = Intent(context, javaClass).apply {
            action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            putExtra("KEY_WIDGET_RESET_ALARM", true)
        }

        val pendingIntent = PendingIntent.getBroadcast(
            context,
            NotificationRequest.WidgetAlarm.requestCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )

        // Always the next local midnight: at 15:30 on the 4th, or at 23:59 on the 4th, the alarm
        // is set for 00:00:00.000 on the 5th.
        val calendar = Calendar.getInstance().apply {
            add(Calendar.DATE, 1)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        // Exact alarms are used below Android S or when permitted; otherwise set() schedules an
        // inexact alarm, which may fire after midnight.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pendingIntent)
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pendingIntent)
        }
    }

    companion object {
        /**
         * Measured in the same units as the stored calorie values.
         */
        private const val CLOSE_TO_TARGET_THRESHOLD = 200
        /**
         * Shown while a value is pending; it is exempt from the invalid-data error.
         */
        private const val NUTRITION_PLACEHOLDER = "-"
    }
}
