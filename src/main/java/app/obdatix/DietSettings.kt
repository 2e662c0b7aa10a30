/*
 * Holds a user's diet targets and keeps pace and meal style consistent with the weight goal, which
 * is derived from current and goal weight. Each setter that changes a value reruns
 * adjustDietForGoal, which may overwrite pace and style. BMR comes from the current weight plus
 * height, age and sex strings read from Prefs. applyProfile loads everything from a PregnancyPlan,
 * calling the setters in a fixed order so later calls see the weights set earlier.
 */
package app.obdatix

import app.activity.ActivityLevel
import advice.CourseAdvice
import app.diet.Intensity
import app.diet.MealStyle
import app.diet.WeightGoal
import app.teltaria.util.BmrCalculator
import app.measure.DecimalAmount
import app.measure.Position
import app.preferences.Prefs
import app.pregnancy2.PregnancyPlan
import app.units.FloatDimension

class DietSettings {

    var dirty = false

    var customized = false
        private set

    var currentWeight = DecimalAmount(0f)
        private set

    var goalWeight = FloatDimension(0f)
        private set

    // Recomputed on read while no BMR has been set yet
    var bmr: Position = computeBmr()
        get() {
            // A value of 0 is treated as not yet computed, so each read retries, for example once
            // height or age are available in Prefs.
            if (field.value == 0) {
                field = computeBmr()
            }
            return field
        }

    var activityLevel = ActivityLevel.Normal
        private set

    var dietPace = Intensity.Normal
        private set

    var dietStyle = MealStyle.Balanced
        private set

    var mealPlan: CourseAdvice = CourseAdvice.DefaultCourse

    var isPregnancyLactation = false

    val isCourseUnset get() = mealPlan == CourseAdvice.DefaultCourse

    var selectedOption = PregnancyPlan.Item.createEmpty()

    val isFlexibleStyle
        get() = dietStyle == MealStyle.Balanced ||
                dietStyle == MealStyle.WorkCentric

    val goal: WeightGoal
        get() {
            // A goal weight of 0 means no goal: current 70 with goal 0 gives Maintain, while
            // current 70 with goal 60 gives LoseWeight.
            if (currentWeight == goalWeight || goalWeight.value == 0f) {
                return WeightGoal.Maintain
            }
            return when {
                currentWeight > goalWeight -> WeightGoal.LoseWeight
                currentWeight < goalWeight -> WeightGoal.GainWeight
                else -> WeightGoal.LoseWeight
            }
        }

    @JvmName("applyCurrentWeight")
    fun setCurrentWeight(newCurrentWeight: DecimalAmount) {
        if (currentWeight == newCurrentWeight) return
        if (currentWeight != newCurrentWeight) {
            currentWeight = newCurrentWeight
            bmr = computeBmr()
        }
        adjustDietForGoal()
    }

    @JvmName("applyDietPace")
    fun setDietPace(newDietPace: Intensity) {
        if (dietPace == newDietPace) return
        dietPace = newDietPace
        adjustDietForGoal()
    }

    /**
     * Maintain forces both pace and style to their Maintain values; a losing or gaining goal lifts
     * a Maintain pace to Normal, and losing lifts a Maintain style to Balanced.
     */
    private fun adjustDietForGoal() {
        when (goal) {
            WeightGoal.Maintain -> {
                dietPace = Intensity.Maintain
                dietStyle = MealStyle.Maintain
            }
            WeightGoal.LoseWeight -> {
                if (dietPace == Intensity.Maintain) {
                    dietPace = Intensity.Normal
                }
                if (dietStyle == MealStyle.Maintain) {
                    dietStyle = MealStyle.Balanced
                }
            }
            WeightGoal.GainWeight -> {
                if (dietPace == Intensity.Maintain) {
                    dietPace = Intensity.Normal
                }
                // 体重を増やす場合は食事バランスはこだわりに強制
                dietStyle = MealStyle.FoodCentric
            }
        }
    }

    @JvmName("applyDietStyle")
    fun setDietStyle(newDietStyle: MealStyle) {
        if (dietStyle == newDietStyle) return
        dietStyle = newDietStyle
        adjustDietForGoal()
    }

    @JvmName("applyGoalWeight")
    fun setGoalWeight(newGoalWeight: FloatDimension) {
        if (goalWeight == newGoalWeight) return
        // goal weight を設定する時は、現在の体重値が指定されていない場合に限り、同じ値で設定する
        val goalValue = newGoalWeight.value
        // Only a non-zero goal with no current weight is copied into the current weight; for
        // example, goal 55 with current 0 makes current 55 and refreshes BMR.
        if (goalValue != 0f && currentWeight.value == 0f) {
            currentWeight = DecimalAmount(newGoalWeight.value)
            bmr = computeBmr()
        }
        goalWeight = newGoalWeight
        adjustDietForGoal()
    }

    private fun computeBmr(): Position {
        // The weight is passed as its float text, so 62.5f becomes "62.5", and the calculator's
        // result is truncated to an Int.
        val w = currentWeight.value.toString()
        val h = Prefs.getString("height")
        val age = Prefs.getString("age")
        val sex = Prefs.getString("sex")
        return Position(BmrCalculator.calcEnergy(w, h, age, sex).toInt())
    }

    fun applyProfile(profile: PregnancyPlan?) {
        profile ?: return
        val goals = profile.goals

        // Goal weight is set first, so an empty current weight is seeded from the goal, then
        // overwritten by the profile's value, or reset to 0 when that value is missing or not
        // numeric.
        val goalWeight = goals?.getFinalGoal()?.toFloatOrNull()
        if (goalWeight != null) {
            setGoalWeight(FloatDimension(goalWeight.toFloat()))
        } else {
            setGoalWeight(FloatDimension(0f))
        }

        val currentWeight = goals?.getNow()?.toFloatOrNull()
        if (currentWeight != null) {
            setCurrentWeight(DecimalAmount(currentWeight.toFloat()))
        } else {
            setCurrentWeight(DecimalAmount(0f))
        }

        // A non-null stored value replaces the BMR computed by the setters above.
        bmr = profile.userProfile ?: computeBmr()

        activityLevel = ActivityLevel.fromString(profile.comment)

        // Unchanged values return early; otherwise adjustDietForGoal reruns, so a Maintain goal
        // still turns the profile's pace and style into Maintain.
        setDietPace(profile.pace)
        setDietStyle(profile.style)

        mealPlan = CourseAdvice.findCourse(profile.stepsInfo?.id, profile.stepsInfo?.name)
        selectedOption = profile.items?.find { it.id == profile.subject?.id } ?: PregnancyPlan.Item.createEmpty()

        customized = profile.isEndValid()
    }
}
