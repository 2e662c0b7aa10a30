/*
 * Models one day's log of calorie goals and totals, body and body-shape data, sleep, blood
 * pressure, work, four meals, diary, graph data, pregnancy or lactation status and an optional
 * plan, and answers whether each part holds data. Meal lookups go through getMealRecord, which
 * uses the plan's meal whenever hasPlanMeal finds plan records for that category, so counts and
 * edits act on the plan's meal in that case. The edit methods compare the passed DateStamp with
 * the record's own and do nothing on a mismatch. Equality, hashing and text output are written by
 * hand over every constructor value, using the stored pcf rather than the getter.
 */
package app.dailyrecord

import app.bodyshape.BodyMeasurement
import app.date.DateStamp
import date.DateType
import app.legacy.NumberParser
import app.pregnancy.Stage
import app.pregnancy2.PregnancyMode
import com.evrerix.teltaria.domain.models.record.CaloryGraphData
import com.evrerix.teltaria.domain.models.record.DailyDiaryData
import com.evrerix.teltaria.domain.models.record.SleepData
import com.evrerix.teltaria.domain.models.record.WorkData
import com.evrerix.teltaria.domain.models.record.meal.MealRecord

/**
 * Only sleep is a var, so reassigning it changes equals and hashCode; a record should not have
 * sleep reassigned while it sits in a hash-based collection.
 */
@Suppress("MemberVisibilityCanBePrivate")
class DailyRecord(
    val dateType: DateType,
    val dateStamp: DateStamp,
    val visibility: Visibility,
    val caloryToTakeGoal: String,
    val caloryToUseGoal: String,
    val caloryToTake: String,
    val caloryToUse: String,
    val body: BodyData,
    val bodyShape: BodyMeasurement,
    var sleep: List<SleepData>?,
    val bloodPressure: BloodPressure?,
    val work: WorkData,
    val breakfast: MealRecord,
    val lunch: MealRecord,
    val dinner: MealRecord,
    val sweets: MealRecord,
    val diary: DailyDiaryData,
    val calorieGraph: CaloryGraphData,
    val dailyRecordFeatureToggle: DailyRecordFeatureToggle ,
    val pregnancyLactation: PregnancyLactation?,
    pcf: RecordSet?,
    val plan: Plan?,
) {
    /**
     * Kept under another name because the public pcf is a computed getter, which falls back to
     * this value when plan is null or its totalPfc is null; equals, hashCode and toString read
     * this stored value, so the plan's totalPfc affects them only through the plan field.
     */
    private val pcfValue: RecordSet? = pcf

    // The plan's total PFC takes precedence over the day's own values.
    val pcf: RecordSet?
        get() = plan?.totalPfc ?: pcfValue

    /**
     * Treats null and the exact text "0" as no value; any other string, such as "0.0" or "1",
     * counts as present, because only text equality is checked.
     */
    private fun hasValue(value: String?) = value?.let { it != "0" } ?: false
    fun hasBody() = hasValue(body.doBody)
    fun hasWorkValue() = hasValue(work.recordFlag)
    fun hasBodyShape() = bodyShape.done
    /**
     * True when at least one entry has duration, start and end all giving non-null from
     * parseFloatOrNull; a null field skips parsing and fails the entry. A null or empty list gives
     * false.
     */
    fun hasCompleteSleep() = sleep?.any {
        it.duration?.let(NumberParser::parseFloatOrNull) != null &&
            it.startTime?.let(NumberParser::parseFloatOrNull) != null &&
            it.endTime?.let(NumberParser::parseFloatOrNull) != null
    } ?: false
    /**
     * Checks isEaten on the day's own four meals only, never the plan's, and is true if any one of
     * them is eaten.
     */
    fun hasAnyMeal() = breakfast.isEaten || lunch.isEaten || dinner.isEaten || sweets.isEaten
    /**
     * Looks only at the day's own meals; any category outside the four meal ones gives false.
     */
    fun hasMealRecord(field: RecordCategory): Boolean =
        when(field) {
            RecordCategory.Breakfast -> breakfast.hasRecords
            RecordCategory.Lunch -> lunch.hasRecords
            RecordCategory.Dinner -> dinner.hasRecords
            RecordCategory.Sweets -> sweets.hasRecords
            else -> false
        }

    /**
     * True if either the day's meal or the plan's meal for this category has records.
     */
    fun hasMealOrPlanData(field: RecordCategory): Boolean =
        hasMealRecord(field) || hasPlanMeal(field)

    /**
     * A null category, a missing plan, a missing plan meal or a category outside the four meals
     * all end as false through the trailing elvis.
     */
    fun hasPlanMeal(field: RecordCategory?) =
        when(field) {
            RecordCategory.Breakfast -> plan?.breakfast?.hasRecords
            RecordCategory.Lunch -> plan?.lunch?.hasRecords
            RecordCategory.Dinner -> plan?.dinner?.hasRecords
            RecordCategory.Sweets -> plan?.sweets?.hasRecords
            else -> false
        } ?: false

    fun hasDiary() = diary.hasContent()

    /**
     * Ignores calls for another day; otherwise passes menuId to removeMenu on whichever meal
     * getMealRecord picks, which is the plan's meal when the plan has records for the category,
     * and does nothing for non-meal categories.
     */
    fun addMenu(dateStamp: DateStamp, field: RecordCategory, menuId: String) {
        if (this.dateStamp != dateStamp) return
        getMealRecord(field)?.removeMenu(menuId)
    }

    /**
     * Same day guard and meal routing as addMenu, handing photoId to removePhoto on the chosen
     * meal.
     */
    fun addPhoto(dateStamp: DateStamp, field: RecordCategory, photoId: String) {
        if (this.dateStamp != dateStamp) return
        getMealRecord(field)?.removePhoto(photoId)
    }

    /**
     * When the plan has records for this category, the plan's meal gets the time and the day's own
     * meal is left unchanged.
     */
    fun setEatTime(dateStamp: DateStamp, field: RecordCategory, eatTime: String) {
        if (this.dateStamp != dateStamp) return
        getMealRecord(field)?.time = eatTime
    }

    // Uses the plan's meal when the plan has records for this category.
    fun getMealRecord(field: RecordCategory): MealRecord? {
        val isPlan = hasPlanMeal(field)
        // The result is null only for categories outside the four meals: when isPlan is true the
        // plan meal exists, otherwise the day's own non-null meal is returned.
        return when(field) {
            RecordCategory.Breakfast -> if (isPlan) plan?.breakfast else breakfast
            RecordCategory.Lunch -> if (isPlan) plan?.lunch else lunch
            RecordCategory.Dinner -> if (isPlan) plan?.dinner else dinner
            RecordCategory.Sweets -> if (isPlan) plan?.sweets else sweets
            else -> null
        }
    }

    /**
     * Returns 0 for another day, a non-meal category or null menus; otherwise the menu count of
     * the chosen meal. For example, a plan breakfast with three menus gives 3 even if the day's
     * own breakfast has none.
     */
    fun countEatenFood(dateStamp: DateStamp, field: RecordCategory) =
        if (this.dateStamp != dateStamp) 0 else getMealRecord(field)?.menus?.size ?: 0

    /**
     * Missing durations count as "0" and a null list gives 0f. For durations "7.5", null and "1",
     * the sum is 7.5 + 0 + 1 = 8.5.
     */
    fun sumSleepValues() =
        sleep?.map { (it.duration?:"0").toFloat() }?.sum() ?: 0f

    /**
     * Must stay in step with hashCode: a field added here needs adding there too, or equal records
     * could hash differently.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DailyRecord) return false

        if (dateType != other.dateType) return false
        if (dateStamp != other.dateStamp) return false
        if (visibility != other.visibility) return false
        if (caloryToTakeGoal != other.caloryToTakeGoal) return false
        if (caloryToUseGoal != other.caloryToUseGoal) return false
        if (caloryToTake != other.caloryToTake) return false
        if (caloryToUse != other.caloryToUse) return false
        if (body != other.body) return false
        if (bodyShape != other.bodyShape) return false
        if (sleep != other.sleep) return false
        if (bloodPressure != other.bloodPressure) return false
        if (work != other.work) return false
        if (breakfast != other.breakfast) return false
        if (lunch != other.lunch) return false
        if (dinner != other.dinner) return false
        if (sweets != other.sweets) return false
        if (diary != other.diary) return false
        if (calorieGraph != other.calorieGraph) return false
        if (dailyRecordFeatureToggle != other.dailyRecordFeatureToggle) return false
        if (pregnancyLactation != other.pregnancyLactation) return false
        if (pcfValue != other.pcfValue) return false
        if (plan != other.plan) return false

        return true
    }

    /**
     * Combines the same fields in the same order as equals, using the multiply-by-31 scheme, with
     * 0 standing in for each null field.
     */
    override fun hashCode(): Int {
        var result = dateType.hashCode()
        result = 31 * result + dateStamp.hashCode()
        result = 31 * result + visibility.hashCode()
        result = 31 * result + caloryToTakeGoal.hashCode()
        result = 31 * result + caloryToUseGoal.hashCode()
        result = 31 * result + caloryToTake.hashCode()
        result = 31 * result + caloryToUse.hashCode()
        result = 31 * result + body.hashCode()
        result = 31 * result + bodyShape.hashCode()
        result = 31 * result + (sleep?.hashCode() ?: 0)
        result = 31 * result + (bloodPressure?.hashCode() ?: 0)
        result = 31 * result + work.hashCode()
        result = 31 * result + breakfast.hashCode()
        result = 31 * result + lunch.hashCode()
        result = 31 * result + dinner.hashCode()
        result = 31 * result + sweets.hashCode()
        result = 31 * result + diary.hashCode()
        result = 31 * result + calorieGraph.hashCode()
        result = 31 * result + dailyRecordFeatureToggle.hashCode()
        result = 31 * result + (pregnancyLactation?.hashCode() ?: 0)
        result = 31 * result + (pcfValue?.hashCode() ?: 0)
        result = 31 * result + (plan?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints the stored pcf value, not the getter, so the text can differ from what pcf returns
     * when a plan has a totalPfc.
     */
    override fun toString(): String =
        "DailyRecord(dateType=$dateType, dateStamp=$dateStamp, visibility=$visibility, " +
            "caloryToTakeGoal=$caloryToTakeGoal, caloryToUseGoal=$caloryToUseGoal, " +
            "caloryToTake=$caloryToTake, caloryToUse=$caloryToUse, body=$body, bodyShape=$bodyShape, " +
            "sleep=$sleep, bloodPressure=$bloodPressure, work=$work, breakfast=$breakfast, " +
            "lunch=$lunch, dinner=$dinner, sweets=$sweets, diary=$diary, calorieGraph=$calorieGraph, " +
            "dailyRecordFeatureToggle=$dailyRecordFeatureToggle, pregnancyLactation=$pregnancyLactation, " +
            "pcf=$pcfValue, plan=$plan)"

    /**
     * Its meals replace the day's meals in getMealRecord when they have records, and its totalPfc
     * replaces the stored pcf. Every field is nullable and is treated as absent when null.
     */
    class Plan (
        val caloryToTake: String?,
        val totalPfc: RecordSet?,
        val breakfast: MealRecord?,
        val lunch: MealRecord?,
        val dinner: MealRecord?,
        val sweets: MealRecord?,
    ) {
        /**
         * The result for the four meals and totalPfc rests on MealRecord and RecordSet equality.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Plan) return false

            if (caloryToTake != other.caloryToTake) return false
            if (totalPfc != other.totalPfc) return false
            if (breakfast != other.breakfast) return false
            if (lunch != other.lunch) return false
            if (dinner != other.dinner) return false
            if (sweets != other.sweets) return false

            return true
        }

        /**
         * Null fields contribute 0, so a plan whose fields are all null hashes to 0.
         */
        override fun hashCode(): Int {
            var result = caloryToTake?.hashCode() ?: 0
            result = 31 * result + (totalPfc?.hashCode() ?: 0)
            result = 31 * result + (breakfast?.hashCode() ?: 0)
            result = 31 * result + (lunch?.hashCode() ?: 0)
            result = 31 * result + (dinner?.hashCode() ?: 0)
            result = 31 * result + (sweets?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String =
            "Plan(caloryToTake=$caloryToTake, totalPfc=$totalPfc, breakfast=$breakfast, lunch=$lunch, " +
                "dinner=$dinner, sweets=$sweets)"
    }

    /**
     * Six nullable settings, compared, hashed and printed by hand in the same pattern as the
     * enclosing class.
     */
    class Visibility (
        val body: Body?,
        val goal: String?,
        val pfcSetup: String?,
        val menuRequest: MenuRequest?,
        val caloryGoal: String?,
        val pregnancyLactation: String?
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Visibility) return false

            if (body != other.body) return false
            if (goal != other.goal) return false
            if (pfcSetup != other.pfcSetup) return false
            if (menuRequest != other.menuRequest) return false
            if (caloryGoal != other.caloryGoal) return false
            if (pregnancyLactation != other.pregnancyLactation) return false

            return true
        }

        override fun hashCode(): Int {
            var result = body?.hashCode() ?: 0
            result = 31 * result + (goal?.hashCode() ?: 0)
            result = 31 * result + (pfcSetup?.hashCode() ?: 0)
            result = 31 * result + (menuRequest?.hashCode() ?: 0)
            result = 31 * result + (caloryGoal?.hashCode() ?: 0)
            result = 31 * result + (pregnancyLactation?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String =
            "Visibility(body=$body, goal=$goal, pfcSetup=$pfcSetup, menuRequest=$menuRequest, " +
                "caloryGoal=$caloryGoal, pregnancyLactation=$pregnancyLactation)"

        /**
         * As data classes, their equality and hashing are generated from the constructor values,
         * and Visibility's equals relies on that for menuRequest and body.
         */
        data class MenuRequest(
            val setting: String?,
            val menuRequest: String?,
            val showLead1: String?
        )
        data class Body(val optionItems: String)
    }

    /**
     * Mode, stage and calorie goal are required, while the Pregnancy and Lactation parts are
     * nullable; null parts still take part in equality and hash as 0.
     */
    class PregnancyLactation (
        val mode: PregnancyMode,
        val stage: Stage,
        val caloryToTakeGoal: String,
        val pregnancy: Pregnancy?,
        val lactation: Lactation?
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PregnancyLactation) return false

            if (mode != other.mode) return false
            if (stage != other.stage) return false
            if (caloryToTakeGoal != other.caloryToTakeGoal) return false
            if (pregnancy != other.pregnancy) return false
            if (lactation != other.lactation) return false

            return true
        }

        override fun hashCode(): Int {
            var result = mode.hashCode()
            result = 31 * result + stage.hashCode()
            result = 31 * result + caloryToTakeGoal.hashCode()
            result = 31 * result + (pregnancy?.hashCode() ?: 0)
            result = 31 * result + (lactation?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String =
            "PregnancyLactation(mode=$mode, stage=$stage, caloryToTakeGoal=$caloryToTakeGoal, " +
                "pregnancy=$pregnancy, lactation=$lactation)"

        /**
         * Durations and dates are kept as the given strings, so equality is text equality: weeks
         * of "05" and "5" differ.
         */
        class Pregnancy (
            val months: String,
            val weeks: String,
            val days: String,
            val expectedBirthdayForLeftDays: String,
            val leftDays: String,
            val enableBirthReport: Boolean
        ) {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Pregnancy) return false

                if (months != other.months) return false
                if (weeks != other.weeks) return false
                if (days != other.days) return false
                if (expectedBirthdayForLeftDays != other.expectedBirthdayForLeftDays) return false
                if (leftDays != other.leftDays) return false
                if (enableBirthReport != other.enableBirthReport) return false

                return true
            }

            override fun hashCode(): Int {
                var result = months.hashCode()
                result = 31 * result + weeks.hashCode()
                result = 31 * result + days.hashCode()
                result = 31 * result + expectedBirthdayForLeftDays.hashCode()
                result = 31 * result + leftDays.hashCode()
                result = 31 * result + enableBirthReport.hashCode()
                return result
            }

            override fun toString(): String =
                "Pregnancy(months=$months, weeks=$weeks, days=$days, " +
                    "expectedBirthdayForLeftDays=$expectedBirthdayForLeftDays, " +
                    "leftDays=$leftDays, enableBirthReport=$enableBirthReport)"
        }

        /**
         * All four values are non-null strings, so hashCode needs no null handling, unlike Plan
         * and Visibility.
         */
        class Lactation (
            val babyBirthday: String,
            val babyYears: String,
            val babyMonths: String,
            val babyDays: String
        ) {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Lactation) return false

                if (babyBirthday != other.babyBirthday) return false
                if (babyYears != other.babyYears) return false
                if (babyMonths != other.babyMonths) return false
                if (babyDays != other.babyDays) return false

                return true
            }

            override fun hashCode(): Int {
                var result = babyBirthday.hashCode()
                result = 31 * result + babyYears.hashCode()
                result = 31 * result + babyMonths.hashCode()
                result = 31 * result + babyDays.hashCode()
                return result
            }

            override fun toString(): String =
                "Lactation(babyBirthday=$babyBirthday, babyYears=$babyYears, " +
                    "babyMonths=$babyMonths, babyDays=$babyDays)"
        }
    }
}
