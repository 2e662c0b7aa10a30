/*
 * Bundles one day's course advice for display, with a base set of values and an optional
 * ActualAndPlan set of the same kind. Most display getters return the ActualAndPlan value while
 * isActualAndPlanActive is on, and the base value otherwise. The flag starts false and changes
 * only through setActualAndPlanEnabled, so it must be called before reading if swapped values are
 * wanted. Because the flag is a body property, equals, hashCode and copy ignore it, and a copy
 * starts with it off.
 */
package advice

import app.date.DateStamp
import app.meal.MealBalanceGuide
import app.sponsor.SponsorPrMenu
import com.evrerix.teltaria.domain.models.api.entity.pfc.graph.PfcEntity
import domain.Period

data class CourseAdviceContents(
    private val dateStamp: DateStamp,
    private val adviceType: Period,
    private val course: CourseAdvice,
    private val courseName: String?,
    val isVisibleHealthPoint: Boolean,
    val isVisibleCaloryGoal: Boolean,
    private val healthPoint: String?,
    private val charaPoseV6: String?,
    private val summary: AdviceSummary,
    private val nutritionalValue: NutritionalValue?,
    private val mealBalanceGuide: MealBalanceGuide?,
    private val toushitsuMenus: List<NutritionRankingMenuItem>?,
    private val fiberMenus: List<NutritionRankingMenuItem>?,
    private val fiberPrs: List<SponsorPrMenu>?,
    private val proteinMenus: List<NutritionRankingMenuItem>?,
    private val pfc: PfcEntity?,
    private val burnedCalorie: BurnedCalorie?,
    private val eatTypes: String?,
    private val appealCourse: AppealCourse?,
    private val actualAndPlan: ActualAndPlan?,
    private val hasRecord: HasRecord,
) {
    /**
     * Says which of the three meals have a record; read by isNotRecorded and by the swap check.
     */
    data class HasRecord(
        private val breakfast: Boolean,
        private val lunch: Boolean,
        private val dinner: Boolean,
    ) {
        fun isBreakfast() = breakfast
        fun isLunch() = lunch
        fun isDinner() = dinner

        fun hasAllMeals() = breakfast && lunch && dinner
        fun hasAnyMeal() = breakfast || lunch || dinner
    }

    data class AppealCourse(
        private val course: CourseAdvice
    ) {
        fun getCourse() = course

        /**
         * An empty companion object, which gives companion-object extension functions a receiver.
         */
        companion object
    }

    /**
     * Alternative display values that replace the base ones while the swap is on; unlike the outer
     * class, eatTypes here is non-null.
     */
    data class ActualAndPlan(
        private val healthPoint: String?,
        private val charaPose: String?,
        private val summary: AdviceSummary,
        private val nutritionalValue: NutritionalValue?,
        private val balanceGuide: MealBalanceGuide?,
        private val toushitsuMenus: List<NutritionRankingMenuItem>?,
        private val fiberMenus: List<NutritionRankingMenuItem>?,
        private val proteinMenus: List<NutritionRankingMenuItem>?,
        private val pfc: PfcEntity?,
        private val eatTypes: String,
        private val hasRecord: HasRecord,
    ) {
        fun getHealthPoint() = healthPoint
        fun getCharaPose() = charaPose
        fun getSummary() = summary
        fun getNutritionalValue() = nutritionalValue
        fun getBalanceGuide() = balanceGuide
        fun getToushitsuMenus() = toushitsuMenus
        fun getFiberMenus() = fiberMenus
        fun getProteinMenus() = proteinMenus
        fun getPfc() = pfc
        fun getEatTypes() = eatTypes
        fun getHasRecord() = hasRecord
    }

    data class AdviceSummary(
        private val message: String?,
        private val shortName: String?,
        private val authcode: String?,
    ) {
        fun getAuthcode() = authcode
        fun getMessage() = message
        fun getShortName() = shortName

        /**
         * Replaces the generated data-class string and labels shortName as short.
         */
        override fun toString(): String {
            return "Summary(message=$message, short=$shortName, authcode=$authcode)"
        }
    }

    fun getActualAndPlan() = actualAndPlan
    fun getAdviceType() = adviceType
    fun getAppealCourse() = appealCourse
    /**
     * Each actualAndPlan!! in these getters cannot throw, because the flag is set true only when
     * actualAndPlan is non-null.
     */
    fun getAuthcode() = if (isActualAndPlanActive) actualAndPlan!!.getSummary()
        .getAuthcode() else summary.getAuthcode()

    fun getMealBalanceGuide() =
        if (isActualAndPlanActive) actualAndPlan!!.getBalanceGuide() else mealBalanceGuide
    /**
     * Burned calorie, course, date, fiber PRs, appeal course and record flags come from the base
     * set only and are never swapped.
     */
    fun getBurnedCalorie() = burnedCalorie
    fun getCharaPoseV6() =
        if (isActualAndPlanActive) actualAndPlan!!.getCharaPose() else charaPoseV6

    fun getCourse() = course
    fun getDateStamp() = dateStamp
    /**
     * With the swap off this throws if the base eatTypes is null, so callers need a non-null base
     * value there.
     */
    fun getEatTypes() = if (isActualAndPlanActive) actualAndPlan!!.getEatTypes() else eatTypes!!

    fun getFiberMenus() =
        if (isActualAndPlanActive) actualAndPlan!!.getFiberMenus() else fiberMenus

    fun getFiberPrs() = fiberPrs
    fun getHasRecord() = hasRecord
    fun getHealthPoint() =
        if (isActualAndPlanActive) actualAndPlan!!.getHealthPoint() else healthPoint

    fun getSummaryMessage() = if (isActualAndPlanActive) actualAndPlan!!.getSummary()
        .getMessage() else summary.getMessage()

    fun getNutritionalValue() =
        if (isActualAndPlanActive) actualAndPlan!!.getNutritionalValue() else nutritionalValue

    /**
     * Always the base value, whatever the swap flag is.
     */
    fun getBaseNutritionalValue() = nutritionalValue
    fun getPfc() = if (isActualAndPlanActive) actualAndPlan!!.getPfc() else pfc
    fun getProteinMenus() =
        if (isActualAndPlanActive) actualAndPlan!!.getProteinMenus() else proteinMenus

    fun getSummaryShortName() = if (isActualAndPlanActive) actualAndPlan!!.getSummary()
        .getShortName() else summary.getShortName()

    fun getToushitsuMenus() =
        if (isActualAndPlanActive) actualAndPlan!!.getToushitsuMenus() else toushitsuMenus

    /**
     * With the swap on, a meal counts as missing only if neither record set has it; for example, a
     * plan with breakfast only and a base with lunch only leaves dinner missing in both, giving
     * true. With the swap off, the result is true unless the base set has all three meals.
     */
    fun isNotRecorded(): Boolean {
        return if (isActualAndPlanActive) {
            val planDaycare = actualAndPlan!!.getHasRecord()
            (!planDaycare.isBreakfast() && !hasRecord.isBreakfast()) ||
                    (!planDaycare.isLunch() && !hasRecord.isLunch()) ||
                    (!planDaycare.isDinner() && !hasRecord.isDinner())
        } else !hasRecord.hasAllMeals()
    }

    // 有効化され、かつ actualAndPlan 側にいずれかの食事の記録がある場合のみ表示値を差し替える
    var isActualAndPlanActive = false
        private set

    /**
     * Example: enabled true with actualAndPlan null, or with all of its record flags false, leaves
     * the flag false; enabled false always clears it.
     */
    fun setActualAndPlanEnabled(enabled: Boolean) {
        isActualAndPlanActive = enabled && actualAndPlan?.getHasRecord()?.hasAnyMeal() == true
    }

    /**
     * Lists the constructor fields only; the swap flag is not shown.
     */
    override fun toString(): String {
        return "CourseAdviceContents(dateStamp=$dateStamp, adviceType=$adviceType, course=$course, courseName=$courseName, isVisibleHealthPoint=$isVisibleHealthPoint, isVisibleCaloryGoal=$isVisibleCaloryGoal, health_point=$healthPoint, chara_pose_v6=$charaPoseV6, summary=$summary, nutritional_value=$nutritionalValue, mealBalanceGuide=$mealBalanceGuide, toushitsu_menus=$toushitsuMenus, fiber_menus=$fiberMenus, fiber_prs=$fiberPrs, protein_menus=$proteinMenus, pfc=$pfc, burnedCalorie=$burnedCalorie, eat_types=$eatTypes, appealCourse=$appealCourse, actualAndPlan=$actualAndPlan, hasRecord=$hasRecord)"
    }
}
