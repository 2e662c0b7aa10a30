/*
 * Turns a registered goal plan and/or a pregnancy advice record into the ready-made strings and
 * flags that the plan-setting completion screen reads. Every value is computed once in the
 * constructor from four derived booleans (a goal with an empty or non-empty final goal, and a
 * pregnancy in a pregnant or non-pregnant stage), then returned by a plain getter. Pregnancy takes
 * precedence for the title, the date parts and the remaining days. The goal takes precedence for
 * the description, calorie and meal texts whenever one is present. Kotlin runs property
 * initializers in declaration order, so each derived value must stay below the values it reads.
 */
package app.goal.stage

import app.pregnancy.PregnancyAdvice
import app.pregnancy2.PregnancyPlan

internal data class PlanSetting10CompleteUiModel (
    private val registeredGoal: PregnancyPlan?,
    private val registeredPregnant: PregnancyAdvice?
){
    /**
     * When a goal is present, its goalPeriod must be non-null or the !! throws. With no goal,
     * goalEmpty and goalNotEmpty are both false; otherwise exactly one of them is true.
     */
    private val goalEmpty: Boolean = if (registeredGoal != null) registeredGoal.goalPeriod!!.finalGoal.isEmpty() else false

    private val goalNotEmpty: Boolean = if (registeredGoal != null) registeredGoal.goalPeriod!!.finalGoal.isNotEmpty() else false

    /**
     * Pregnancy is split the same way: both flags are false without advice, otherwise exactly one
     * is true depending on isPregnant().
     */
    private val pregnantRegistered: Boolean = registeredPregnant != null && registeredPregnant.stage.isPregnant()

    private val pregnantNotRegistered: Boolean = registeredPregnant != null && !registeredPregnant.stage.isPregnant()

    /**
     * Pregnancy wins over the goal here, and only the non-pregnant stage leaves out the trailing で
     * after the bracketed name.
     */
    private val formattedTitle: String = if (pregnantRegistered) {
        "「%s」で".format(registeredPregnant!!.adviceCourse.name)
    } else if (pregnantNotRegistered) {
        "「%s」".format(registeredPregnant!!.adviceCourse.name)
    } else {
        "「%s」で".format(registeredGoal?.stepsInfo?.name)
    }
    fun getFormattedTitle(): String {
        return formattedTitle
    }

    private val goalEmptyFlag: Boolean = goalEmpty
    fun isGoalEmptyFlag(): Boolean {
        return goalEmptyFlag
    }

    /**
     * The summary, action, button, link, mark and hint flags all share this condition: a non-empty
     * final goal or a pregnant stage.
     */
    private val showSummary: Boolean = goalNotEmpty || pregnantRegistered
    fun isShowSummary(): Boolean {
        return showSummary
    }

    private val actionEnabled: Boolean = goalNotEmpty || pregnantRegistered
    fun isActionEnabled(): Boolean {
        return actionEnabled
    }

    private val buttonEnabled: Boolean = goalNotEmpty || pregnantRegistered
    fun isButtonEnabled(): Boolean {
        return buttonEnabled
    }

    private val linkVisible: Boolean = goalNotEmpty || pregnantRegistered
    fun isLinkVisible(): Boolean {
        return linkVisible
    }

    private val marked: Boolean = goalNotEmpty || pregnantRegistered
    fun isMarked(): Boolean {
        return marked
    }

    private val hintVisible: Boolean = goalNotEmpty || pregnantRegistered
    fun isHintVisible(): Boolean {
        return hintVisible
    }

    private val goalStarted: Boolean = goalNotEmpty
    fun isGoalVisible(): Boolean {
        return goalStarted
    }

    private val pregnantVisible: Boolean = pregnantRegistered
    fun isPregnantVisible(): Boolean {
        return pregnantVisible
    }

    /**
     * isWeightVisible, isDateVisible and isNoteVisible follow the pregnant stage, while
     * isTagVisible and isGoalDataVisible follow a non-empty final goal.
     */
    private val goalVisible: Boolean = pregnantRegistered
    fun isWeightVisible(): Boolean {
        return goalVisible
    }

    private val weightVisible: Boolean = pregnantRegistered
    fun isDateVisible(): Boolean {
        return weightVisible
    }

    private val dateVisible: Boolean = pregnantRegistered
    fun isNoteVisible(): Boolean {
        return dateVisible
    }

    private val noteVisible: Boolean = goalNotEmpty
    fun isTagVisible(): Boolean {
        return noteVisible
    }

    private val goalDataFlag: Boolean  = goalNotEmpty
    fun isGoalDataVisible(): Boolean {
        return goalDataFlag
    }

    // The pregnancy date is read as yyyyMMdd, the goal date as yyyy-MM-dd
    private val yearText: String = if (pregnantRegistered) {
        // Example: a due date "20240315" gives year "2024", month "03" and day "15". A final goal
        // "2024-03-15" gives the same parts from offsets 0, 5 and 8, so the two strings need at
        // least 8 and 10 characters.
        registeredPregnant!!.pregnancy.expectedBirthdayForLeftDays!!.substring(0, 4)
    } else if (goalNotEmpty) {
        registeredGoal!!.goalPeriod!!.finalGoal.substring(0, 4)
    } else {
        ""
    }
    fun getYear(): String {
        return yearText
    }

    private val monthText: String = if (pregnantRegistered) {
        registeredPregnant!!.pregnancy.expectedBirthdayForLeftDays!!.substring(4, 6)
    } else if (goalNotEmpty) {
        registeredGoal!!.goalPeriod!!.finalGoal.substring(5, 7)
    } else {
        ""
    }
    fun getMonth(): String {
        return monthText
    }

    private val ddayText: String = if (pregnantRegistered) {
        registeredPregnant!!.pregnancy.expectedBirthdayForLeftDays!!.substring(6, 8)
    } else if (goalNotEmpty) {
        registeredGoal!!.goalPeriod!!.finalGoal.substring(8, 10)
    } else {
        ""
    }
    fun getDday(): String {
        return ddayText
    }

    /**
     * With a non-empty final goal this can still be null through the safe calls; every other case
     * gives an empty string.
     */
    private val weightText: String? = if (goalNotEmpty) {
        registeredGoal?.goals?.getFinalGoal()
    } else {
        ""
    }
    fun getWeight(): String? {
        return weightText
    }

    private val dateText: String? = if (pregnantRegistered) {
        // A leftDays value containing a minus sign, such as "-3", is shown as "-" instead of the
        // number.
        if (registeredPregnant?.pregnancy?.leftDays?.contains("-") == true) {
            "-"
        } else {
            registeredPregnant?.pregnancy?.leftDays
        }
    } else {
        ""
    }
    fun getDate(): String? {
        return dateText
    }

    /**
     * Given the goalPeriod rule above, this is true exactly when a goal was passed in, whatever
     * the pregnancy state.
     */
    private val hasRegistration: Boolean = goalEmpty || goalNotEmpty
    fun hasRegistration(): Boolean {
        return hasRegistration
    }

    /**
     * The goal's notes are used whenever a goal exists, even alongside a pregnancy. Only without a
     * goal does the pregnancy's featured nutrient text apply, and the result is null when neither
     * exists.
     */
    private val descriptionText: String? =  if (goalEmpty || goalNotEmpty) {
        registeredGoal?.getNotesText()
    } else {
        registeredPregnant?.getFeaturedNutrientText()
    }
    fun getDescription(): String? {
        return descriptionText
    }

    /**
     * Both null and "" count as no description.
     */
    private val hasDescription: Boolean = !(descriptionText == null || descriptionText.isEmpty())
    fun hasDescription(): Boolean {
        return hasDescription
    }

    private val noteText: String? =  if (goalEmpty || goalNotEmpty) {
        registeredGoal?.meals?.getCaloryToTake()
    } else {
        registeredPregnant?.caloryToGoal?.getCaloryToTake()
    }
    fun getNote(): String? {
        return noteText
    }

    private val tagText: String? =  if (goalEmpty || goalNotEmpty) {
        registeredGoal?.meals?.getBreakfast()
    } else {
        registeredPregnant?.caloryToGoal?.getBreakfast()
    }
    fun getTag(): String? {
        return tagText
    }

    private val locationText: String? =  if (goalEmpty || goalNotEmpty) {
        registeredGoal?.meals?.getLunch()
    } else {
        registeredPregnant?.caloryToGoal?.getLunch()
    }
    fun getLocation(): String? {
        return locationText
    }

    private val objectiveText: String? =  if (goalEmpty || goalNotEmpty) {
        registeredGoal?.meals?.getDinner()
    } else {
        registeredPregnant?.caloryToGoal?.getDinner()
    }
    fun getObjective(): String? {
        return objectiveText
    }

    /**
     * Steps and calories-to-use have no pregnancy source, so without a goal they are empty strings
     * rather than null.
     */
    private val participantsText: String? =  if (goalEmpty || goalNotEmpty) {
        registeredGoal?.meals?.getSteps()
    } else {
        ""
    }
    fun getParticipants(): String? {
        return participantsText
    }

    private val scheduleHintText: String? =  if (goalEmpty || goalNotEmpty) {
        registeredGoal?.meals?.getCaloryToUse()
    } else {
        ""
    }
    fun getScheduleHint(): String? {
        return scheduleHintText
    }
}
