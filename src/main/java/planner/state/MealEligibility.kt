/*
 * Answers meal-advice and premium questions from a user account and a daily record. A record has a
 * main meal when breakfast, lunch or dinner holds meal or plan data. Eligibility needs that and
 * the account's premiumAdvice toggle, and a null account or null record gives false.
 */
package planner.state

import app.account.UserAccount
import app.dailyrecord.DailyRecord
import app.dailyrecord.RecordCategory

class MealEligibility {
    private fun hasMainMeal(dailyRecord: DailyRecord): Boolean =
        dailyRecord.hasMealOrPlanData(RecordCategory.Breakfast) ||
                dailyRecord.hasMealOrPlanData(RecordCategory.Lunch) ||
                dailyRecord.hasMealOrPlanData(RecordCategory.Dinner)

    /**
     * A null account counts as not premium.
     */
    fun isPremium(
        userAccount: UserAccount?
    ): Boolean = userAccount?.user?.premiumStatus?.isPaidOrTrial() == true

    /**
     * Premium status is not checked here; only the feature toggle decides once a main meal exists.
     */
    fun isEligibleForMeal(
        userAccount: UserAccount?,
        dailyRecord: DailyRecord?
    ): Boolean =
        if (dailyRecord == null) false
        else if (userAccount == null) false
        else if (hasMainMeal(dailyRecord)) userAccount.featureToggle.premiumAdvice
        else false

    /**
     * Needs all three main meals, while hasMainMeal needs only one of them.
     */
    fun hasAllMainMeals(dailyRecord: DailyRecord?): Boolean =
        if (dailyRecord ==null) false
        else dailyRecord.hasMealOrPlanData(RecordCategory.Breakfast) &&
                dailyRecord.hasMealOrPlanData(RecordCategory.Lunch) &&
                dailyRecord.hasMealOrPlanData(RecordCategory.Dinner)

    fun hasPremiumAccess(
        userAccount: UserAccount?
    ): Boolean = isPremium(userAccount)
}
