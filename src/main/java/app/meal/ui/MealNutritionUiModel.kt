/*
 * Derives display text and a data-availability flag for a nutrition advice panel from an optional
 * advice container, a mode and an optional meal time.
 */
package app.meal.ui

import android.content.Context
import advice.AdviceContainer
import advice.AdviceMode
import advice.CourseAdvice
import app.teltaria.util.ShareUtil
import app.meal2.MealTime
import jp.co.symetec.teltaria.R

data class MealNutritionUiModel(
  private val mealNutrition: AdviceContainer? = null,
  private val mode: AdviceMode,
  private val mealTime: MealTime?
) {
  /**
   * Evaluated once at construction; it stays null when no container was given.
   */
  private val nutritionSummary = mealNutrition?.getNutritionalValue()

  /**
   * Recomputed on every call, so each method below reads the container again.
   */
  private fun resolveAdvice(): CourseAdvice? = mealNutrition?.getAdviceCourse()?.toCourse()

  /**
   * Gives an empty string for SimpleCourse. Otherwise it uses the meal-name template when a meal
   * time exists, else the container id, else empty.
   */
  fun getAdviceText(context: Context): String {
    if (resolveAdvice() is CourseAdvice.SimpleCourse) return ""
    return mealTime?.let {
      context.getString(
        R.string.advice_each_now,
        ShareUtil.getMealName(context, it))
    } ?: (mealNutrition?.getId() ?: "")
  }

  fun getTitle(context: Context): String =
      when (mode) {
        // Blank unless both a meal time and an advice course exist; SimpleCourse selects the
        // record-support title suffix.
        AdviceMode.AdviceEach ->
            if (mealTime == null || resolveAdvice() == null) ""
            else if (resolveAdvice() == CourseAdvice.SimpleCourse)
                ShareUtil.getMealName(context, mealTime) +
                    context.getString(R.string.advice_each_title_record_support)
            else ShareUtil.getMealName(context, mealTime) + context.getString(R.string.advice_each_title)
        AdviceMode.Menu -> context.getString(R.string.advice_title_nutritional)
      }

  fun hasNutritionData(): Boolean {
    if (resolveAdvice() is CourseAdvice.SimpleCourse) return false
    val values = nutritionSummary?.getValues()
    val valuesEach = nutritionSummary?.getValuesEach()

    // Both the overall values and the per-item values must be non-empty; either null or empty
    // gives false.
    return !values.isNullOrEmpty() && !valuesEach.isNullOrEmpty()
  }
}
