/*
 * Mirrors a daily record into the shared widget state store, then asks each home-screen widget
 * provider to refresh. syncWidgetsWithRecord parses the calorie strings, writes the totals, meal
 * flags and nutrient lists into the store, and ends by calling updateAllWidgets. updateAllWidgets
 * sends one explicit update broadcast to each of four provider classes. All store writes finish
 * before the first broadcast is sent.
 */
package widget

import android.app.Activity
import android.content.Context
import android.appwidget.AppWidgetManager
import android.content.Intent
import app.data.StateStore
import app.dailyrecord.DailyRecord
import app.di.AppContainer
import app.legacy.NumberParser
import date.DateFormatter
import jp.co.symetec.teltaria.widget.CalorieGraphWidgetProvider
import jp.co.symetec.teltaria.widget.CalorieGraphWithCalendarWidgetProvider
import jp.co.symetec.teltaria.widget.PfcWidgetProvider
import jp.co.symetec.teltaria.widget.TrafficLightsWidgetProvider

open class WidgetUpdater {

    companion object {

        /**
         * Each intent names one provider class explicitly and carries no widget-ID extras.
         */
        fun updateAllWidgets(activity: Context) {
            Intent(activity, TrafficLightsWidgetProvider::class.java).also { intent ->
                intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                activity.sendBroadcast(intent)
            }
            Intent(activity, CalorieGraphWidgetProvider::class.java).also { intent ->
                intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                activity.sendBroadcast(intent)
            }
            Intent(activity,CalorieGraphWithCalendarWidgetProvider::class.java).also{ intent ->
                intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                activity.sendBroadcast(intent)
            }
            Intent(activity,PfcWidgetProvider::class.java).also{ intent ->
                intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                activity.sendBroadcast(intent)
            }
        }

        /**
         * Returns before any store write or broadcast unless the date stamp equals today's
         * yyyyMMdd string.
         */
        fun syncWidgetsWithRecord(activity: Activity, dailyRecord: DailyRecord) {
            // Only today's record is mirrored to the widgets.
            if (dailyRecord.dateStamp.value != DateFormatter.formatToday("yyyyMMdd")) return
            val widgetInfo: StateStore =
                AppContainer.getInstance().widgetInfo.get()
            // A null parse result counts as 0, so a missing value does not stop the sync.
            val calorieTakeInt = NumberParser.parseIntOrNull(dailyRecord.calorieGraph.takeCalorie) ?: 0
            // Recorded and planned intake are summed, so a recorded "1200" plus a plan of "300"
            // stores "1500"; with no plan, only 1200 is stored.
            val calorieTakePlanInt =
                dailyRecord.plan?.caloryToTake?.let { NumberParser.parseIntOrNull(it) } ?: 0
            val calorieGoal = NumberParser.parseIntOrNull(dailyRecord.calorieGraph.takeCalorieGoal) ?: 0

            widgetInfo.setCalorieToTake((calorieTakeInt + calorieTakePlanInt).toString())
            widgetInfo.setCalorieToTakeGoal(calorieGoal.toString())
            widgetInfo.update()

            widgetInfo.setRecordedBreakfast(dailyRecord.breakfast.hasRecords)
            widgetInfo.setRecordedLunch(dailyRecord.lunch.hasRecords)
            widgetInfo.setRecordedDinner(dailyRecord.dinner.hasRecords)
            widgetInfo.setRecordedSweets(dailyRecord.sweets.hasRecords)

            // pcf is read as protein first, fat second and carbon third; a null pcf passes null to
            // all three setters.
            widgetInfo.setPfcCarbonList(dailyRecord.pcf?.third)
            widgetInfo.setPfcFatList(dailyRecord.pcf?.second)
            widgetInfo.setPfcProteinList(dailyRecord.pcf?.first)

            updateAllWidgets(activity)
        }
    }
}
