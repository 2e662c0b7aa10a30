/*
 * Builds the protein, fat and carbohydrate widget as a landscape and portrait pair of RemoteViews.
 * Each build picks one of seven layouts from width and height, wires the launch taps, and shows
 * the graphs only for plans other than PlanTier.Free. It then fills each nutrient row through
 * applyNutrientViews. That helper turns the nutrient's StockLevel into matching label text,
 * colours, background and one visible progress bar out of three.
 */
package jp.co.symetec.teltaria.widget

import android.content.Context
import android.graphics.Paint
import android.util.Size
import android.view.View
import android.widget.RemoteViews
import app.di.AppContainer
import domain.StockLevel
import jp.co.symetec.teltaria.R
import app.dailyrecord.RecordSet
import app.subscription.PlanTier
import app.meal3.MealType
import app.meal3.WidgetType

class PfcWidgetProvider : TeltariaBaseWidgetProvider(PfcWidgetProvider::class.java.name, WidgetType.PfcWidget) {
    override fun createNormalViews(context: Context, landscapeSize: Size, portraitSize: Size): RemoteViews {
        return RemoteViews(
            buildRemoteViews(context, landscapeSize),
            buildRemoteViews(context, portraitSize),
        )
    }

    private fun buildRemoteViews(context: Context, size: Size): RemoteViews {
        // A height under 80 always gives the small layout. Otherwise a width below 180 is narrow,
        // below 220 is wide, and anything larger is wide2, each split at height 160; for example,
        // 200 by 170 gives widget_pfc_wide_large.
        val layoutRes = when {
            size.height < 80 -> R.layout.widget_pfc_small
            size.width < 180 -> if (size.height < 160) {
                R.layout.widget_pfc_narrow_small
            } else {
                R.layout.widget_pfc_narrow_large
            }
            size.width < 220 -> if (size.height < 160) {
                R.layout.widget_pfc_wide_small
            } else {
                R.layout.widget_pfc_wide_large
            }
            else -> if (size.height < 160) {
                R.layout.widget_pfc_wide2_small
            } else {
                R.layout.widget_pfc_wide2_large
            }
        }

        val views = RemoteViews(context.packageName, layoutRes)

        views.setOnClickPendingIntent(R.id.parent, createLaunchPendingIntent(context, MealType.None))
        views.setOnClickPendingIntent(R.id.breakfast, createLaunchPendingIntent(context, MealType.Breakfast))
        views.setOnClickPendingIntent(R.id.lunch, createLaunchPendingIntent(context, MealType.Lunch))
        views.setOnClickPendingIntent(R.id.dinner, createLaunchPendingIntent(context, MealType.Dinner))
        views.setOnClickPendingIntent(R.id.sweets, createLaunchPendingIntent(context, MealType.Sweets))

        // setInt calls the TextView's setPaintFlags by name, so the link view's paint flags become
        // the underline flag.
        views.setInt(R.id.link, "setPaintFlags", Paint.UNDERLINE_TEXT_FLAG)

        views.setImageViewResource(R.id.breakfast, breakfastIcon)
        views.setImageViewResource(R.id.lunch, lunchIcon)
        views.setImageViewResource(R.id.dinner, dinnerIcon)
        views.setImageViewResource(R.id.sweets, sweetsIcon)

        // Free plans see the error view in place of the graphs; the nutrient rows below are still
        // filled either way.
        val allowUseCompleteFeature = AppContainer.getInstance().systemFlags.get().planTier != PlanTier.Free
        if (allowUseCompleteFeature) {
            views.setViewVisibility(R.id.graphs, View.VISIBLE)
            views.setViewVisibility(R.id.error, View.GONE)
        } else {
            views.setViewVisibility(R.id.graphs, View.GONE)
            views.setViewVisibility(R.id.error, View.VISIBLE)
        }

        // パディングの変更
        val isWideLayout = (size.width >= 180)
        if (isWideLayout) {
            val dispMetrics = context.resources.displayMetrics
            val dispDensity = dispMetrics.density
            val paddingHorizontal = (10 * dispDensity).toInt()
            // For example, height 170 at density 3.0 gives 51 px of vertical and 30 px of
            // horizontal padding.
            val paddingVertical = ((size.height * 0.1) * dispDensity).toInt()
            views.setViewPadding(R.id.parent, paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical)
        }

        // The three rows are filled only when every list is non-null; if any is null, none are
        // filled and the rows stay as the layout inflated them.
        widgetState.getPfcProteinList()?.let { protein ->
            widgetState.getPfcCarbonList()?.let { carbon ->
                widgetState.getPfcFatList()?.let { fat ->
                    applyNutrientViews(context, isWideLayout, views, protein, R.id.calorie_protein, R.id.goal_protein, R.id.progressbar_protein_shortage, R.id.progressbar_protein_justright, R.id.progressbar_protein_excess, R.id.amount_label_protein)
                    applyNutrientViews(context, isWideLayout, views, carbon, R.id.calorie_carbon, R.id.goal_carbon, R.id.progressbar_carbon_shortage, R.id.progressbar_carbon_justright, R.id.progressbar_carbon_excess, R.id.amount_label_carbon)
                    applyNutrientViews(context, isWideLayout, views, fat, R.id.calorie_fat, R.id.goal_fat, R.id.progressbar_fat_shortage, R.id.progressbar_fat_justright, R.id.progressbar_fat_excess, R.id.amount_label_fat)
                }
            }
        }

        return views
    }

    /**
     * Fills one nutrient row; the ids are passed in so the same code serves protein, carbohydrate
     * and fat.
     */
    private fun applyNutrientViews(context: Context, isWideLayout: Boolean, views: RemoteViews, nutrient: RecordSet.RecordLine, currentLabelId: Int, goalLabelId: Int, shortageProgressId: Int, justRightProgressId: Int, excessProgressId: Int, amountLabelId: Int) {
        views.setTextViewText(currentLabelId, nutrient.fatText + nutrient.name)
        views.setTextViewText(goalLabelId, "/" + nutrient.weightText + nutrient.name)

        // Placeholder data hides the level label, while the bar and texts are still set.
        views.setViewVisibility(amountLabelId, if (isPlaceholder) View.GONE else View.VISIBLE)

        // Each level shows exactly one of the three progress bars, in that level's colour, with
        // weightValue as the maximum and fatValue as the progress; the current label is recoloured
        // only in wide layouts.
        when (nutrient.level) {
            StockLevel.Shortage -> {
                views.setTextViewText(amountLabelId, context.getString(R.string.Shortage))
                views.setTextColor(amountLabelId, context.getColor(R.color.graphShortageLabel))
                if (isWideLayout) {
                    views.setTextColor(currentLabelId, context.getColor(R.color.graphShortageLabel))
                }
                views.setInt(amountLabelId, "setBackgroundResource", R.drawable.shape_graph_amount_label_shortage_small)
                views.setViewVisibility(shortageProgressId, View.VISIBLE)
                views.setViewVisibility(justRightProgressId, View.GONE)
                views.setViewVisibility(excessProgressId, View.GONE)
                // For example, a weightValue of 60 and a fatValue of 45 fill the shortage bar to
                // three quarters.
                views.setProgressBar(shortageProgressId, nutrient.weightValue.toInt(), nutrient.fatValue.toInt(), false)
            }

            StockLevel.JustRight -> {
                views.setTextViewText(amountLabelId, context.getString(R.string.justRight))
                views.setTextColor(amountLabelId, context.getColor(R.color.graphJustRight))
                if (isWideLayout) {
                    views.setTextColor(currentLabelId, context.getColor(R.color.graphJustRight))
                }
                views.setInt(amountLabelId, "setBackgroundResource", R.drawable.shape_graph_amount_label_justright_small)
                views.setViewVisibility(shortageProgressId, View.GONE)
                views.setViewVisibility(justRightProgressId, View.VISIBLE)
                views.setViewVisibility(excessProgressId, View.GONE)
                views.setProgressBar(justRightProgressId, nutrient.weightValue.toInt(), nutrient.fatValue.toInt(), false)
            }

            // Excess follows the same steps with the excess colour, drawable and bar.
            StockLevel.Excess -> {
                views.setTextViewText(amountLabelId, context.getString(R.string.Excess))
                views.setTextColor(amountLabelId, context.getColor(R.color.graphExcess))
                if (isWideLayout) {
                    views.setTextColor(currentLabelId, context.getColor(R.color.graphExcess))
                }
                views.setInt(amountLabelId, "setBackgroundResource", R.drawable.shape_graph_amount_label_excess_small)
                views.setViewVisibility(shortageProgressId, View.GONE)
                views.setViewVisibility(justRightProgressId, View.GONE)
                views.setViewVisibility(excessProgressId, View.VISIBLE)
                views.setProgressBar(excessProgressId, nutrient.weightValue.toInt(), nutrient.fatValue.toInt(), false)
            }
        }
    }
}
