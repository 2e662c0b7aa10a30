/*
 * Declares user-level preferences: list sort orders, PFC and goal display flags, pregnancy data,
 * appeal lists and the last course. It also declares writes that take these values from login
 * responses, daily records and plan objects.
 */
package app.data

import app.dailyrecord.DailyRecord
import healthrecord.WeightLossGoal
import app.pregnancy.Stage
import app.pregnancy2.PlanWrapper
import app.pregnancy2.PregnancyPlan
import com.evrerix.teltaria.domain.models.api.entity.AuthLoginEntity

interface UserPrefs {
    /**
     * Sort values are nullable Int, so each list can store and return null.
     */
    fun getSortValueMySet(): Int?
    fun setSortValueMySet(value: Int?)
    fun getSortValueMyRecipe(): Int?
    fun setSortValueMyRecipe(value: Int?)
    fun getSortValueMyItem(): Int?
    fun setSortValueMyItem(value: Int?)
    fun isPfcSetupEnabled(): Boolean
    fun setIsRequestedPostingNotification(value: Boolean)
    fun isRequestedPostingNotification(): Boolean
    fun setHomePfcTabPosition(value: Int?)
    fun getHomePfcTabPosition(): Int?
    var isBodyShapeEnabled: Boolean
    fun isMedicalEnabled(): Boolean
    fun isGoalEnabled(): Boolean
    var isMyRuleEnabled: Boolean
    var isPremiumAdviceEnabled: Boolean
    var pregnantWeeks: Int
    var pregnantStage: Stage?
    fun setLastShowedDate(value: String?)
    fun getLastShowedDate(): String?
    fun getDisplayedRecordBodyAppeals(): ArrayList<WeightLossGoal>
    fun setDisplayedRecordBodyAppeals(value: ArrayList<WeightLossGoal>)
    fun getNoAgainAppealCourses(): ArrayList<String>
    fun setNoAgainAppealCourses(value: ArrayList<String>)

    var isOnSalePremium: Boolean
    var lastCourseId: Int
    var lastCourseName: String?
    fun saveLogin(loginEntity: AuthLoginEntity?)
    fun saveGoalVisibility(dailyRecord: DailyRecord)
    fun savePfcVisibility(dailyRecord: DailyRecord)
    fun saveGoalEnabledFromWrapper(visibility: PlanWrapper?)
    fun saveGoalEnabledFromPlan(visibility: PregnancyPlan?)
}
