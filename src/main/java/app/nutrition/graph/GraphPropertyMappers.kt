/*
 * Extension functions that turn three kinds of meal data into MealBalanceRatingBarGraphProperty
 * values for the bar graph. Each mapper fills only the bar elements its source supplies and leaves
 * the rest null. The first two mappers use a fixed goal zone from 0 to 100 percent, while the
 * nutrient-goal mapper takes the zone from the goal's own limits.
 */
package app.nutrition.graph

import android.content.Context
import androidx.core.content.ContextCompat
import app.meal.MealBalanceGuideItemSweetsAndAlchol
import app.meal.MealIntakeEvaluateItem
import app.meal2.NutrientPercentage
import domain.StockLevel
import resources.ColorResources

/**
 * Create BarGraph Meal Balance Property from original data
 */
fun MealBalanceGuideItemSweetsAndAlchol.fromMealBalance(): MealBalanceRatingBarGraphProperty {
    // Normal food and supplement stay null, so only the alcohol and sweets elements carry bars,
    // and neither sets a custom color.
    return MealBalanceRatingBarGraphProperty(
            normalFood = null,
            alcohol = BarElementUiModel(
                widthRatioPercent = getAlcoholRate()
            ),
            sweets = BarElementUiModel(
                widthRatioPercent = getSweetsRate()
            ),
            supplement = null,
            goalZoneLowerLimitRatioPercent = 0f,
            goalZoneUpperLimitRatioPercent = 100f
        )
}

/**
 * Single bar colored by the intake evaluation (excess or normal)
 */
fun MealIntakeEvaluateItem.fromRatingWithColor(
    context: Context
): MealBalanceRatingBarGraphProperty {

    val rate = calculateRate()
    val inadequate = this.inadequate
    // Only Excess selects the excess color; every other StockLevel falls through to the normal
    // color.
    val itemColor = when (inadequate) {
        StockLevel.Excess -> ColorResources.excessColor
        else -> ColorResources.normalColor
    }
    // Resolves the color resource to a color int, the form that customBarColor expects.
    val color = ContextCompat.getColor(context, itemColor)

    return MealBalanceRatingBarGraphProperty(
        normalFood = BarElementUiModel(
            widthRatioPercent = rate,
            customBarColor = color
        ),
        alcohol = null,
        sweets = null,
        supplement = null,
        goalZoneLowerLimitRatioPercent = 0f,
        goalZoneUpperLimitRatioPercent = 100f
    )
}

fun NutrientPercentage.NutrientGoal.fromNutritionSummary(): MealBalanceRatingBarGraphProperty {

    // Value and limits are all converted to Float. For example, a value of 85 with limits 80 and
    // 120 gives a bar at 85 percent inside an 80 to 120 goal zone.
    return MealBalanceRatingBarGraphProperty(
        normalFood = BarElementUiModel(
            widthRatioPercent = value.toFloat(),
        ),
        alcohol = null,
        sweets = null,
        supplement = null,
        goalZoneLowerLimitRatioPercent = goalLowerLimit.toFloat(),
        goalZoneUpperLimitRatioPercent = goalUpperLimit.toFloat()
    )
}
