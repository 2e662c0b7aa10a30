/*
 * Models a pregnancy plan whose goals, meals, period and notes arrive mostly as raw, nullable
 * strings. Nested types keep those strings and expose getters that strip unit text through
 * cleanWeight, cleanDate, cleanSteps or UnitStripper's stripKcal. Where a field is absent, the
 * getter returns an empty string instead of null. Two validation flags are compared with
 * BillingState.Valid's code to tell whether a start or end change is valid.
 */
package app.pregnancy2

import advice.CourseSection
import app.api2.UnitStripper
import billing.BillingState
import app.date.DateStamp
import app.diet.Intensity
import app.diet.MealStyle
import app.diet.WeightGoal
import app.measure.Position

class PregnancyPlan(
    val id: String?,
    val userProfile: Position?,
    val comment: String?,
    val pace: Intensity,
    val style: MealStyle,
    private val goalType: WeightGoal,
    private val validation: Validation?,
    val goals: Goals?,
    val goalPeriod: GoalPeriod?,
    val meals: Meals?,
    val isActive: Boolean,
    val stepsInfo: CourseSection.CourseEntry?,
    val subject: Subject?,
    val items: List<Item>?,
    private val notes: List<Note>?,
    val initialState: InitialState?

) {
    class Subject(val id: String?, private val name: String?) {
    }

    /**
     * Equality and hashing use only id. Two items with the same id but different names are
     * therefore equal and collapse into one in sets or map keys.
     */
    class Item(val id: String, val name: String) {

        companion object {
            /**
             * Returns a placeholder item with id "999" and an empty name. By the equals rule it
             * matches any other item whose id is "999".
             */
            fun createEmpty(): Item {
                return Item("999", "")
            }
        }

        override fun equals(other: Any?): Boolean {
            if (other !is Item) {
                return false
            }

            return this.id == other.id
        }

        override fun hashCode(): Int {
            return id.hashCode()
        }
    }

    // 各ステップの説明文
    class Note(
        private val code: String,
        val name: String,
        val desc: String
    )

    /**
     * Each note becomes desc followed by name, with no separator between them, and notes are
     * joined by newlines. Both a null list and an empty list give an empty string.
     */
    fun getNotesText(): String {
        val noteStrings = notes?.map {
            "${it.desc}${it.name}"
        }
        return  noteStrings?.joinToString("\n")?:""
    }

    /**
     * The weight getters remove "kg" from the raw text, so "52.5kg" gives "52.5". The nullable
     * fields give an empty string when absent.
     */
    class Goals(
        private val initialGoal: String,
        private val finalGoal: String?, // @nullable
        private val now: String?, //　@nullable
        val goalPerMonth: String,
        private val lossGoal: String?
    ) {

        fun getFinalGoal(): String {
            return if (finalGoal != null) cleanWeight(finalGoal) else ""
        }

        fun getInitialGoal(): String {
            return cleanWeight(initialGoal)
        }

        fun getNow(): String {
            return if (now != null) cleanWeight(now) else ""
        }
    }

    class GoalPeriod(
        val goalPeriod: String,
        val finalGoal: String,
    ) {

        /**
         * An empty finalGoal gives null. Otherwise the year, month and day characters are removed
         * before the DateStamp is built.
         */
        fun getWeightGoal(): DateStamp? {
            return if (finalGoal.isNotEmpty()) {
                DateStamp(cleanDate(finalGoal))
            } else{
                null
            }
        }
    }

    /**
     * Each calorie getter passes a non-null value through stripKcal, and the steps getter uses
     * cleanSteps. Any null field yields an empty string.
     */
    class Meals(
        private val caloryToTake: String?,
        private val breakfast: String?,
        private val lunch: String?,
        private val dinner: String?,
        private val caloryToUse: String?,
        private val steps: String?
    ) {
        fun getBreakfast(): String {
            return breakfast?.let { UnitStripper.instance.stripKcal(it) } ?: ""
        }


        fun getCaloryToTake(): String {
            return caloryToTake?.let { UnitStripper.instance.stripKcal(it) } ?: ""
        }

        fun getCaloryToUse(): String {
            return caloryToUse?.let { UnitStripper.instance.stripKcal(it) } ?: ""
        }

        fun getDinner(): String {
            return dinner?.let { UnitStripper.instance.stripKcal(it) } ?: ""
        }

        fun getLunch(): String {
            return lunch?.let { UnitStripper.instance.stripKcal(it) } ?: ""
        }

        // 歩数
        fun getSteps(): String {
            return steps?.let { cleanSteps(it) } ?: ""
        }
    }

    // ユーザーの体重制限
    class WeightRange(
        val goalWeightMin: String,
        val goalWeightMax: String
    )

    class InitialState(
        val mode: PregnancyMode,
        private val stage: String,
        private val initWeight: String,
        // @nullable
        val weightRange: WeightRange?
    ) {
    }

    class Validation(val pregnancyLactationLink: String, val changeWeightGoal: String){

    }

    /**
     * This is false when validation is null. It is true only when the link flag equals
     * BillingState.Valid's code as a string.
     */
    fun isEndValid(): Boolean {
        return validation?.pregnancyLactationLink == BillingState.Valid.code.toString()
    }

    /**
     * Like isEndValid, but checks changeWeightGoal, and a null validation also gives false.
     */
    fun isStartValid(): Boolean {
        return validation?.changeWeightGoal == BillingState.Valid.code.toString()
    }



}
