package app.data

import app.dailyrecord.DailyRecord
import healthrecord.WeightLossGoal
import app.pregnancy.Stage
import app.pregnancy2.PlanWrapper
import app.pregnancy2.PregnancyPlan
import com.evrerix.teltaria.domain.models.api.entity.AuthLoginEntity

interface UserPrefs {
    /**
     * isLoggedIn is also declared in AppPrefs as a separate property. Nothing here keeps the two
     * in step.
     */
    var userId: Int?
    var isLoggedIn: Boolean
    val isOnboarded: Boolean
    val isRated: Boolean
    val isSyncEnabled: Boolean
    val isNotificationsEnabled: Boolean
    val isPremium: Boolean
    val isDarkMode: Boolean
    var weight: Int
    var stepGoal: Int?
    var lastMealType: Int?
    var selectedId: Int?
    var weightGoals: ArrayList<WeightLossGoal>
    var isTutorialShown: Boolean
    var deviceId: String
    var currentStage: Stage
    val currentDay: Int

    var recentSearches: ArrayList<String>
    val isOnSalePremium: Boolean
    var lastCourseId: Int
    var lastCourseName: String?
    fun saveLogin(response: AuthLoginEntity?)
    fun saveDailyRecord(record: DailyRecord)

    /**
     * Unlike saveDailyRecord, this takes a nullable record.
     */
    fun setDailyRecord(record: DailyRecord?)

    fun setAge(age: Int)

    fun setPlanWrapper(plan: PlanWrapper?)

    fun setPregnancyPlan(plan: PregnancyPlan?)

    fun setLanguage(language: String)
}
