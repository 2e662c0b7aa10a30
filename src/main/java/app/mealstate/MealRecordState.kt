package app.mealstate

import app.dailyrecord.DailyRecord
import app.dailyrecord.toCategory
import app.di.AppContainer
import app.meal2.fromCode
import com.evrerix.teltaria.domain.models.record.meal.MealRecord

/**
 * One meal of a loaded day as the recorded-meal screen shows it. Before the day loads (dailyRecord
 * null) it holds no meal. When the day's plan holds this meal, the plan's meal is shown and its
 * edits go to the plan (isPremium, as the record use cases take it).
 */
class MealRecordState(
    val mealTime: Int,
    val dailyRecord: DailyRecord? = null,
    val canShowAdvice: Boolean = false
) {
    private val category = fromCode(mealTime)?.toCategory()

    val mealRecord: MealRecord? = category?.let { dailyRecord?.getMealRecord(it) }

    /** The meal shown is the plan's. */
    val isPremium: Boolean = dailyRecord?.hasPlanMeal(category) == true

    val hasPlannedFoods: Boolean = isPremium && (mealRecord?.menuCount ?: 0) > 0

    /** A planned meal can't be changed once the user's plan tier is neither paid nor trial. */
    val isLocked: Boolean
        get() = isPremium && !AppContainer.getInstance().systemFlags.get().getPremiumStatus().isPaidOrTrial()
}
