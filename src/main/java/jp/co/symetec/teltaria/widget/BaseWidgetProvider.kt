/*
 * Base class for home-screen widgets. A subclass supplies its provider class name, its WidgetType
 * and buildNormalViews, and this class chooses between the normal and error layouts for each
 * widget id. Every broadcast through onReceive, including the daily reset alarm, schedules the
 * next midnight alarm and redraws all widgets of className. onUpdate and onAppWidgetOptionsChanged
 * redraw only the ids they are given. Values are read from the WidgetInfo in the DIContainer
 * singleton on every getter call, so each redraw sees the current data.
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
import info.WidgetInfo
import di.DIContainer
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.auth.SplashActivity
import requestcode.RequestCodes
import widgetdata.ActionType
import widgetdata.WidgetType
import feature.FeatureFlags
import io.Logger
import java.util.Calendar
import kotlin.math.abs

abstract class BaseWidgetProvider(private val className: String, private val widgetType: WidgetType) : AppWidgetProvider(){
    companion object {
        const val KEY_WIDGET_RESET_ALARM = "KEY_WIDGET_RESET_ALARM"
    }

    /**
     * Landscape pairs max width with min height and portrait pairs min width with max height, all
     * read from the widget options bundle in dp.
     */
    private fun getLandscapeSize(appWidgetOptions: Bundle): Size {
        return Size(
            appWidgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH),
            appWidgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT)
        )
    }

    private fun getPortraitSize(appWidgetOptions: Bundle): Size {
        return Size(
            appWidgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH),
            appWidgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT)
        )
    }

    open fun buildErrorViews(context: Context, landscapeSize: Size, portraitSize: Size): RemoteViews {
        val remoteViews: RemoteViews
        val views = RemoteViews(context.packageName, R.layout.widget_error).apply {
            setOnClickPendingIntent(R.id.parent, createLaunchPendingIntent(context, ActionType.None))
            setInt(R.id.link, "setPaintFlags", Paint.UNDERLINE_TEXT_FLAG)
        }

        // RemoteViews(landscape, portrait) switches layouts by orientation: a landscape height
        // above 100 uses the full error layout in both orientations, and 100 or less uses
        // widget_error_small_landscape in landscape.
        remoteViews = if (landscapeSize.height > 100) {
            RemoteViews(views, views)
        } else {
            val smallViews = RemoteViews(context.packageName, R.layout.widget_error_small_landscape).apply {
                setOnClickPendingIntent(R.id.parent, createLaunchPendingIntent(context, ActionType.None))
                setInt(R.id.link, "setPaintFlags", Paint.UNDERLINE_TEXT_FLAG)
            }
            RemoteViews(smallViews, views)
        }
        return remoteViews
    }

    /// 起動用のPendingIntentを取得するメソッド
    fun createLaunchPendingIntent(context: Context, actionType: ActionType): PendingIntent {
        val intent = Intent(context, SplashActivity::class.java).apply {
            action = Intent.ACTION_MAIN
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            addCategory(Intent.CATEGORY_LAUNCHER)
            putExtra("KEY_WIDGET_TYPE", widgetType.name)
            putExtra("KEY_WIDGET_ACTION_TYPE", actionType.toString())
        }
        // The request code depends only on actionType and the component is always SplashActivity,
        // so widgets of different types share one PendingIntent per action type, and
        // FLAG_UPDATE_CURRENT lets the most recent extras win.
        val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        }

        val pendingIntent = PendingIntent.getActivity(
            context,
            actionType.requestCode().code(),
            intent,
            flag
        )
        return pendingIntent
    }

    fun getPrimaryValue(): Int {
        // Null or non-numeric text becomes 0; for example "-" yields 0.
        return getPrimaryText().orEmpty().toIntOrNull() ?: 0
    }

    fun getSecondaryValue(): Int {
        return getWidgetInfo().secondaryValueText().orEmpty().toIntOrNull() ?: 0
    }

    fun getPrimaryText(): String? {
        return getWidgetInfo().primaryValueText()
    }

    abstract fun buildNormalViews(context: Context, landscapeSize: Size, portraitSize: Size): RemoteViews

    val breakfastIcon: Int
        get() = if (getWidgetInfo().hasBreakfast()) R.drawable.widget_btn_breakfast_on_effect else R.drawable.widget_btn_breakfast_off_effect

    val lunchIcon: Int
        get() = if (getWidgetInfo().hasLunch()) R.drawable.widget_btn_lunch_on_effect else R.drawable.widget_btn_lunch_off_effect

    val dinnerIcon: Int
        get() = if (getWidgetInfo().hasDinner()) R.drawable.widget_btn_dinner_on_effect else R.drawable.widget_btn_dinner_off_effect

    val sweetsIcon: Int
        get() = if (getWidgetInfo().hasSweets()) R.drawable.widget_btn_sweets_on_effect else R.drawable.widget_btn_sweets_off_effect

    fun getWidgetInfo(): WidgetInfo {
        return DIContainer.getInstance().widgetInfo.get() as WidgetInfo
    }

    fun isNearGoal(): Boolean {
        // Example: with a secondary value of 2000, a primary of 1850 differs by 150 and counts as
        // near, while 1700 differs by 300, is not near, and is below the secondary, so
        // isBehindGoal is true.
        return abs(getSecondaryValue() - getPrimaryValue()) <= 200
    }

    val isBehindGoal: Boolean
        get() = !isNearGoal() && getPrimaryValue() < getSecondaryValue()

    val isEmptyValue: Boolean
        get() = getPrimaryText() == "-"

    private val shouldShowErrorView: Boolean
        get() {
            // Text "-", or any numeric primary or secondary text, shows the error view only when
            // FeatureFlags is disabled; if neither text parses as an integer, for example both
            // null, the error view is always shown.
            return if (getPrimaryText() != "-") {
                if (getWidgetInfo().primaryValueText()?.toIntOrNull() != null ||
                    getWidgetInfo().secondaryValueText()?.toIntOrNull() != null
                ) {
                    !FeatureFlags.isEnabled()
                } else {
                    true
                }
            } else {
                !FeatureFlags.isEnabled()
            }
        }

    override fun onAppWidgetOptionsChanged(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetId: Int, newOptions: Bundle?) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        Logger.trace("$widgetType:onAppWidgetOptionsChanged")
        if (context == null || appWidgetManager == null) return
        updateWidget(context, appWidgetManager, appWidgetId)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        Logger.trace("$widgetType:onReceive")

        // アラームの発動だった場合
        if (intent?.getBooleanExtra(KEY_WIDGET_RESET_ALARM, false) == true) {
            Logger.trace("$widgetType:reset")
            getWidgetInfo().reset()
        }
        if (context == null) return
        // The alarm is re-registered on every broadcast; the same PendingIntent identity makes
        // AlarmManager replace the previous alarm instead of adding another.
        scheduleDailyReset(context)

        val appWidgetManager = AppWidgetManager.getInstance(context)
        // All instances of this provider class are redrawn, not only the ids carried by the
        // intent.
        val widgetIds = appWidgetManager.getAppWidgetIds(ComponentName(context, className))
        for (widgetId in widgetIds) {
            updateWidget(context, appWidgetManager, widgetId)
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        Logger.trace("$widgetType:onUpdate")

        for (appWidgetId in appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId)
        }
    }

    // 毎日0時に値をリセットするアラームを登録
    private fun scheduleDailyReset(context: Context) {
        // The alarm targets the concrete subclass with ACTION_APPWIDGET_UPDATE so it arrives back
        // in onReceive; the differing component keeps each subclass's alarm separate despite the
        // shared request code.
        val intent = Intent(context, javaClass).apply {
            action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            putExtra(KEY_WIDGET_RESET_ALARM, true)
        }
        val flag = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

        val pendingIntent = PendingIntent.getBroadcast(
            context,
            RequestCodes.WidgetAlarm.code(),
            intent,
            flag
        )

        // 24 時間後を基準に設定
        val calendar = Calendar.getInstance().apply {
            // The next local midnight is chosen whatever the current time: at 23:59 the alarm is
            // one minute away, and at 00:01 it is almost 24 hours away.
            add(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

        // アラーム登録
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Without exact-alarm permission on Android S and above, an inexact alarm is used and the
        // reset may fire late; otherwise setExactAndAllowWhileIdle fires on time even in Doze.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pendingIntent)
        } else {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pendingIntent)
        }
    }

    private fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        Logger.trace("$widgetType:updateAppWidget:appWidgetId=$appWidgetId")
        val options = appWidgetManager.getAppWidgetOptions(appWidgetId)
        val landscapeSize = getLandscapeSize(options)
        val portraitSize = getPortraitSize(options)

        // The choice is made again for each widget id, reading WidgetInfo afresh each time.
        val updateView: RemoteViews = if (shouldShowErrorView) {
            buildErrorViews(context, landscapeSize, portraitSize)
        } else {
            buildNormalViews(context, landscapeSize, portraitSize)
        }

        appWidgetManager.updateAppWidget(appWidgetId, updateView)
    }

}
