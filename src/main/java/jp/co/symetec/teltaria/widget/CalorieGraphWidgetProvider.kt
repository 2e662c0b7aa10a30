/*
 * Builds the calorie graph home-screen widget as two RemoteViews, one per orientation, from the
 * same daily values. For each size it picks a layout by height and wires taps on the whole widget
 * and on each meal icon to launch intents. It then fills the progress bar, icons and calorie
 * texts, and picks one of three status looks from isCloseToTarget and isBehindTarget. The three
 * private getters check these in the same order, so label text, colour and background always
 * agree.
 */
package jp.co.symetec.teltaria.widget

import android.content.Context
import android.util.Size
import android.view.View
import android.widget.RemoteViews
import jp.co.symetec.teltaria.R
import kotlin.math.abs
import app.meal3.MealType
import app.meal3.WidgetType

class CalorieGraphWidgetProvider : TeltariaBaseWidgetProvider(CalorieGraphWidgetProvider::class.java.name, WidgetType.CalorieGraphWidget) {
    override fun createNormalViews(context: Context, landscapeSize: Size, portraitSize: Size): RemoteViews {
        // The system shows the first views in landscape and the second in portrait.
        return RemoteViews(
            buildRemoteViews(context, landscapeSize),
            buildRemoteViews(context, portraitSize),
        )
    }

    private fun buildRemoteViews(context: Context, size: Size): RemoteViews {
        val layoutRes = when {
            // A height under 80 picks the small layout, 80 to 159 the normal one, and 160 or more
            // the large one; for example, 120 gives widget_calorie_graph.
            size.height < 80 -> R.layout.widget_calorie_graph_small
            size.height < 160 -> R.layout.widget_calorie_graph
            else -> R.layout.widget_calorie_graph_large
        }

        val views = RemoteViews(context.packageName, layoutRes)

        views.setOnClickPendingIntent(R.id.parent, createLaunchPendingIntent(context, MealType.None))
        views.setOnClickPendingIntent(R.id.breakfast, createLaunchPendingIntent(context, MealType.Breakfast))
        views.setOnClickPendingIntent(R.id.lunch, createLaunchPendingIntent(context, MealType.Lunch))
        views.setOnClickPendingIntent(R.id.dinner, createLaunchPendingIntent(context, MealType.Dinner))
        views.setOnClickPendingIntent(R.id.sweets, createLaunchPendingIntent(context, MealType.Sweets))

        // The bar runs to 200 above the goal and the secondary progress sits 200 below it; for
        // example, a targetValue of 1800 gives a max of 2000 and a secondary of 1600, with
        // currentValue as the main progress.
        views.setProgressBar(R.id.progressbar, targetValue + 200, currentValue, false)
        views.setInt(R.id.progressbar, "setSecondaryProgress", targetValue - 200)

        views.setImageViewResource(R.id.breakfast, breakfastIcon)
        views.setImageViewResource(R.id.lunch, lunchIcon)
        views.setImageViewResource(R.id.dinner, dinnerIcon)
        views.setImageViewResource(R.id.sweets, sweetsIcon)

        views.setTextViewText(R.id.calorie_take, currentText)
        views.setTextViewText(R.id.calorie_goal, targetValue.toString())
        views.setTextViewText(R.id.calorie_status, context.getString(statusTextRes))

        views.setTextColor(R.id.calorie_status, context.getColor(statusColorRes))
        views.setTextColor(R.id.calorie_differ_val, context.getColor(statusColorRes))
        views.setTextColor(R.id.calorie_differ_unit, context.getColor(statusColorRes))
        views.setInt(R.id.calorie_status, "setBackgroundResource", backgroundRes)

        // Being close to the target wins over the placeholder case and shows only the status
        // label.
        if (isCloseToTarget) {
            views.setViewVisibility(R.id.calorie_status, View.VISIBLE)
            views.setViewVisibility(R.id.calorie_differ_val, View.GONE)
            views.setViewVisibility(R.id.calorie_differ_unit, View.GONE)
        } else if (isPlaceholder) {
            views.setViewVisibility(R.id.calorie_status, View.GONE)
            views.setTextViewText(R.id.calorie_differ_val, "-")
            views.setViewVisibility(R.id.calorie_differ_val, View.VISIBLE)
            views.setViewVisibility(R.id.calorie_differ_unit, View.VISIBLE)
        } else {
            views.setViewVisibility(R.id.calorie_status, View.VISIBLE)
            // Shows the gap without a sign in either direction; for example, target 1800 and
            // current 2100 show 300.
            views.setTextViewText(R.id.calorie_differ_val, abs(targetValue - currentValue).toString())
            views.setViewVisibility(R.id.calorie_differ_val, View.VISIBLE)
            views.setViewVisibility(R.id.calorie_differ_unit, View.VISIBLE)
        }

        // パディングの変更
        val dispMetrics = context.resources.displayMetrics
        val dispDensity = dispMetrics.density
        val paddingHorizontal = (16 * dispDensity).toInt()
        // The size is multiplied by density, so it is in dp; for example, height 150 at density
        // 2.0 gives 30 px top and bottom and 32 px at the sides.
        val paddingVertical = ((size.height * 0.1) * dispDensity).toInt()
        views.setViewPadding(R.id.parent, paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical)

        return views
    }

    private val backgroundRes get() = if (isCloseToTarget) {
        R.drawable.shape_graph_amount_label_justright
    } else if (isBehindTarget) {
        R.drawable.shape_graph_amount_label_shortage
    } else {
        R.drawable.shape_graph_amount_label_excess
    }

    private val statusColorRes: Int get() = if (isCloseToTarget) {
        R.color.graphJustRight
    } else if (isBehindTarget) {
        R.color.graphShortageLabel
    } else {
        R.color.graphExcess
    }

    private val statusTextRes: Int get() = if (isCloseToTarget) {
        R.string.justRight
    } else if (isBehindTarget) {
        R.string.Shortage
    } else {
        R.string.Excess
    }
}
