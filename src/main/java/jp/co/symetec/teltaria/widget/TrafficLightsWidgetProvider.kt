/*
 * Builds the traffic-lights widget as a landscape and portrait pair of RemoteViews: a calorie
 * text, a background colour for the day's state, and an image picked from getCharaPose, with a
 * single tap target on the whole widget.
 */
package jp.co.symetec.teltaria.widget

import android.content.Context
import android.util.Size
import android.widget.RemoteViews
import jp.co.symetec.teltaria.R
import app.meal3.MealType
import app.meal3.WidgetType

class TrafficLightsWidgetProvider : TeltariaBaseWidgetProvider(TrafficLightsWidgetProvider::class.java.name, WidgetType.TrafficLightsWidget) {
    override fun createNormalViews(context: Context, landscapeSize: Size, portraitSize: Size): RemoteViews {
        return RemoteViews(
            buildRemoteViews(context, landscapeSize),
            buildRemoteViews(context, portraitSize),
        )
    }

    private fun buildRemoteViews(context: Context, size: Size): RemoteViews {
        val layoutRes = when {
            // Only height matters here: under 80 gives the small layout.
            size.height < 80 -> R.layout.widget_traffic_lights_small
            else -> R.layout.widget_traffic_lights
        }

        val views = RemoteViews(context.packageName, layoutRes)

        views.setOnClickPendingIntent(R.id.parent, createLaunchPendingIntent(context, MealType.None))

        views.setTextViewText(R.id.calorie, widgetState.getCalorieToTake())

        views.setInt(R.id.parent, "setBackgroundResource", backgroundRes)

        views.setImageViewResource(R.id.miki, mikiImageRes)

        return views
    }

    /**
     * Checks isBehindTarget before isCloseToTarget, the reverse of the calorie graph widget, so
     * when both hold the background is blue.
     */
    private val backgroundRes get() = if (isBehindTarget) {
        R.drawable.bg_widget_traffic_lights_blue
    } else if (isCloseToTarget) {
        R.drawable.bg_widget_traffic_lights_green
    } else {
        R.drawable.bg_widget_traffic_lights_red
    }

    // 状態に合わせてMIKI画像を差し替え
    private val mikiImageRes: Int get() {
        val miki = widgetState.getCharaPose()
        // Poses without their own drawable, including 0 and any unlisted value, fall back to
        // widget_miki0.
        return when (miki) {
            14 -> R.drawable.widget_miki14
            17 -> R.drawable.widget_miki17
            1 -> R.drawable.widget_miki1
            2 -> R.drawable.widget_miki2
            3 -> R.drawable.widget_miki3
            4 -> R.drawable.widget_miki4
            5 -> R.drawable.widget_miki5
            6 -> R.drawable.widget_miki6
            else -> R.drawable.widget_miki0
        }
    }
}
