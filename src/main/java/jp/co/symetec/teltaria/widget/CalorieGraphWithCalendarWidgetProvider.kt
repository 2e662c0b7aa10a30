/*
 * Builds the calorie widget variant that also shows today's date and weekday, again as a landscape
 * and portrait pair of RemoteViews. It shares the tap targets, progress bar and meal icons with
 * the plain calorie graph but shows only the current calorie text. It picks its layout and padding
 * from the widget's aspect ratio.
 */
package jp.co.symetec.teltaria.widget

import android.content.Context
import android.util.Size
import android.widget.RemoteViews
import java.util.Calendar
import jp.co.symetec.teltaria.R
import app.meal3.MealType
import app.meal3.WidgetType

class CalorieGraphWithCalendarWidgetProvider : TeltariaBaseWidgetProvider(CalorieGraphWithCalendarWidgetProvider::class.java.name, WidgetType.CalorieGraphWithCalendarWidget) {
    override fun createNormalViews(context: Context, landscapeSize: Size, portraitSize: Size): RemoteViews {
        return RemoteViews(
            buildRemoteViews(context, landscapeSize),
            buildRemoteViews(context, portraitSize),
        )
    }

    private fun buildRemoteViews(context: Context, size: Size): RemoteViews {
        val isPortrait = (size.height > size.width)
        // A small height wins first. Otherwise a widget taller than it is wide gets the 1_1
        // layout, and a height of at least two thirds of the width gets the 2_3 layout; for
        // example, 300 by 200 gives 600 >= 600 and picks 2_3, while 300 by 180 falls to the
        // default.
        val layoutRes = when {
            size.height < 80 -> R.layout.widget_calorie_graph_with_calendar_small
            isPortrait -> R.layout.widget_calorie_graph_with_calendar_1_1
            size.height * 3 >= size.width * 2 -> R.layout.widget_calorie_graph_with_calendar_2_3
            else -> R.layout.widget_calorie_graph_with_calendar
        }

        val views = RemoteViews(context.packageName, layoutRes)

        views.setOnClickPendingIntent(R.id.parent, createLaunchPendingIntent(context, MealType.None))
        views.setOnClickPendingIntent(R.id.breakfast, createLaunchPendingIntent(context, MealType.Breakfast))
        views.setOnClickPendingIntent(R.id.lunch, createLaunchPendingIntent(context, MealType.Lunch))
        views.setOnClickPendingIntent(R.id.dinner, createLaunchPendingIntent(context, MealType.Dinner))
        views.setOnClickPendingIntent(R.id.sweets, createLaunchPendingIntent(context, MealType.Sweets))

        views.setProgressBar(R.id.progressbar, targetValue + 200, currentValue, false)
        views.setInt(R.id.progressbar, "setSecondaryProgress", targetValue - 200)

        val calendar = Calendar.getInstance()
        // Read when the views are built, so the shown date changes only when the widget is
        // rebuilt.
        views.setTextViewText(R.id.day, calendar.get(Calendar.DATE).toString())

        val week = arrayOf<String?>(*context.resources.getStringArray(R.array.calendar_week_array))
        // DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting one indexes a seven-entry array
        // that starts on Sunday.
        views.setTextViewText(R.id.day_of_week, week.get(calendar.get(Calendar.DAY_OF_WEEK) - 1))

        views.setImageViewResource(R.id.breakfast, breakfastIcon)
        views.setImageViewResource(R.id.lunch, lunchIcon)
        views.setImageViewResource(R.id.dinner, dinnerIcon)
        views.setImageViewResource(R.id.sweets, sweetsIcon)

        views.setTextViewText(R.id.calorie, currentText)

        // パディングの変更
        val dispMetrics = context.resources.displayMetrics
        val dispDensity = dispMetrics.density
        val shortSideHeight = if (isPortrait) size.width else size.height
        val paddingHorizontal = (16 * dispDensity).toInt()
        val paddingVertical = ((shortSideHeight * 0.1) * dispDensity).toInt()
        views.setViewPadding(R.id.parent, paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical)
        if (isPortrait) {
            // Splits the extra height evenly above and below, leaving a width-by-width area; for
            // example, 110 by 200 at density 2.0 gives 90 px on each side.
            val paddingVerticalTransparent = ((size.height - size.width) * 0.5 * dispDensity).toInt()
            views.setViewPadding(R.id.parent_transparent, 0, paddingVerticalTransparent, 0, paddingVerticalTransparent)
        }

        return views
    }
}
