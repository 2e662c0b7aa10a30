/*
 * Turns a pregnancy plan and diet settings into display strings and flags for a goal summary.
 * loadGoal fills nearly every property from those inputs and string resources, and loadPfcSetting
 * fills only the PFC setting name. Both return early, keeping earlier values, when the container
 * yields no context. Setters are private, so callers read the properties after loading. The
 * goal-period step also reads and clears a goal-period-notice flag held in the container's system
 * flags.
 */
package app.obdatix

import advice.CourseAdvice
import app.activity.ActivityLevel
import app.date.DateUtils
import app.di.AppContainer
import app.diet.MealStyle
import app.diet.WeightGoal
import app.rounding.FloatRounding
import app.premium.FeatureGate
import app.pregnancy2.PregnancyMode
import app.pregnancy2.PregnancyPlan
import com.evrerix.teltaria.domain.models.api.entity.pfc.setting.MelroTecEntity
import jp.co.symetec.teltaria.R
import kotlin.math.abs

class ObdaTixState {
    /**
     * Created on first access; loadPfcSetting builds its own container instead of using this one.
     */
    private val repository by lazy { AppContainer() }

    var isMale = true
        private set
    var isFemaleLocked = false
        private set
    var isShared = true
        private set
    var isFemale = false
        private set
    var pregnant = false
        private set

    var goalType = WeightGoal.Maintain
        private set

    /**
     * "+" or "-" for gain and loss goals, empty for Maintain; a zero difference still gets "-".
     */
    var weightDiffSign = ""
        private set
    var weightDiffAmount = ""
        private set

    var periodText = ""
        private set
    /**
     * True only when the goal date is today or past and the period notice has not yet been shown.
     */
    var periodValid = false
        private set

    var startWeight = ""
        private set
    var targetWeight = ""
        private set

    var progressPercent = 0f
        private set

    var hasSubscription = false
        private set

    var weightRangeText = ""
        private set

    var calories = ""
        private set
    var goalName = ""
        private set
    var headline = ""
        private set
    var caption = ""
        private set
    var note = ""
        private set
    var paceMessage = ""
        private set
    var dietStyle = ""
        private set
    var physicalLevel = ""
        private set

    var pfcSettingName = ""
        private set

    var userLabel = ""
        private set
    var ageText = ""
        private set

    /**
     * Hides the period warning without touching the stored notice-shown flag.
     */
    fun clearPeriodWarning() {
        periodValid = false
    }

    fun loadGoal(plan: PregnancyPlan, settings: DietSettings) {
        val appContext = repository.weakContext.get().get() ?: return

        // A zero weight is shown as "0.0"; otherwise the float's own text, e.g. 62.5f gives
        // "62.5".
        startWeight = settings.currentWeight.value
            .takeIf { it != 0f }
            ?.toString()
            ?: "0.0"
        targetWeight = settings.goalWeight.value
            .takeIf { it != 0f }
            ?.toString()
            ?: "0.0"

        goalType = settings.goal
        if (goalType == WeightGoal.Maintain) {
            weightDiffSign = ""
            weightDiffAmount = "0.0"
            // The Maintain path leaves periodText, periodValid and progressPercent as any earlier
            // load set them.
            targetWeight = startWeight
        } else {
            // The plan's starting weight; 0 when missing or not a number.
            val startWeightF = plan.goals?.getInitialGoal()?.toFloatOrNull() ?: 0f
            val initialWeight = settings.currentWeight.value
            val targetWeightF = settings.goalWeight.value

            // Rounded to one decimal: target 58.0 and current 60.0 give -2.0, shown as "-" and
            // "2.0".
            val diff = FloatRounding.round(
                targetWeightF - initialWeight,
                decimals = 1
            )

            weightDiffSign = if (diff > 0f) "+" else "-"
            weightDiffAmount = abs(diff).toString()

            val today = DateUtils.today()
            val endDate = plan.goalPeriod?.getWeightGoal() ?: today
            // A missing end date falls back to today.
            val days = DateUtils().daysBetween(today, endDate)

            periodText = when {
                // More than 30 days away shows the plan's own period text with every "程度" removed.
                days > 30L -> {
                    repository.systemFlags.get().setGoalPeriodNoticeShown(false)
                    periodValid = false
                    plan.goalPeriod?.goalPeriod
                        ?.let { Regex("程度").replace(it, "") }.orEmpty()
                }

                // From 1 to 30 days away shows the day count; both future cases reset the notice
                // flag so the warning can appear again later.
                days > 0L -> {
                    repository.systemFlags.get().setGoalPeriodNoticeShown(false)
                    periodValid = false
                    appContext.getString(
                        R.string.goalPeriodUnitFormatDay,
                        days
                    )
                }

                else -> {
                    // At or past the end date the warning is raised only if the notice has not
                    // been shown since the last reset.
                    val noticeShown = repository.systemFlags.get().isGoalPeriodNoticeShown()
                    periodValid = !noticeShown
                    appContext.getString(
                        R.string.goalPeriodUnitFormatDay,
                        0
                    )
                }
            }

            // Progress toward the goal, kept within 0–100 percent.
            val progressRaw = (
                    (1 - ((if (goalType == WeightGoal.GainWeight) diff else -diff) /
                        abs(startWeightF - targetWeightF))) * 100
                )
            // Example for a loss: start 70, current 64, target 60 gives diff -4, so (1 - 4/10) *
            // 100 = 60; progress counts only once the user has moved from the start in the goal's
            // direction.
            progressPercent = when (goalType) {
                WeightGoal.LoseWeight ->
                    if (startWeightF > initialWeight) progressRaw else 0f

                WeightGoal.GainWeight ->
                    if (startWeightF < initialWeight) progressRaw else 0f

                else -> 0f
            }.coerceIn(0f, 100f)
        }

        // Taken from the settings' BMR value.
        calories = settings.bmr.value.toString()
        goalName = plan.getNotesText()

        headline = plan.meals?.getCaloryToTake().orEmpty()
        caption = plan.meals?.getCaloryToUse().orEmpty()
        note = plan.meals?.getSteps().orEmpty()
        // Every goal other than GainWeight uses the lose-weight wording.
        paceMessage = appContext.getString(
            R.string.dietPaceMessageFormat,
            plan.goals?.goalPerMonth.orEmpty(),
            if (goalType == WeightGoal.GainWeight) {
                appContext.getString(R.string.gainWeight)
            } else {
                appContext.getString(R.string.loseWeight)
            }
        )
        // The Maintain meal style yields an empty label.
        dietStyle = when (settings.dietStyle) {
            MealStyle.Maintain -> ""
            MealStyle.FoodCentric -> appContext.getString(R.string.dietStyleFood)
            MealStyle.Balanced -> appContext.getString(R.string.dietStyleBalance)
            MealStyle.WorkCentric -> appContext.getString(R.string.dietStyleWork)
        }
        physicalLevel = when (settings.activityLevel) {
            ActivityLevel.Normal -> appContext.getString(R.string.physicalLevelNormal)
            ActivityLevel.SlightlyActive -> appContext.getString(
                R.string.physicalLevelslightlyActive
            )

            ActivityLevel.Active -> appContext.getString(R.string.physicalLevelActive)
        }
        userLabel = plan.stepsInfo?.name.orEmpty()
        val idText = plan.id
        // The plan id is shown as is unless it is missing or "0", which shows "-".
        ageText = if (idText == null || idText == "0") {
            "-"
        } else {
            idText
        }

        hasSubscription = FeatureGate().isUserPremium()
        // True only when the plan's course id equals the calcium-iron course id.
        isFemale = plan.stepsInfo?.id ==
                CourseAdvice.CalciumIronCourse.courseId
        pregnant = plan.initialState?.mode == PregnancyMode.Pregnant
        weightRangeText = plan.initialState?.weightRange?.let {
            "${it.goalWeightMin}～${it.goalWeightMax}"
        }.orEmpty()
        // isFemaleChecked must be set before isMale, which is derived from it.
        isFemaleLocked = isFemale
        isFemaleChecked = isFemale
        isMale = !isFemaleChecked
        // Taken directly from the plan's isStartValid result.
        isShared = plan.isStartValid()
    }

    /**
     * Uses the selected easy setting's name, or the custom-setting label when none is selected.
     */
    fun loadPfcSetting(ratioEntity: MelroTecEntity) {
        val appContext = AppContainer().weakContext.get().get() ?: return
        pfcSettingName = ratioEntity.selectedEasySetting?.name
            ?: appContext.getString(R.string.pfcCustomSetting)
    }

    companion object

    /**
     * Set only in loadGoal, always equal to isFemale after a load.
     */
    var isFemaleChecked: Boolean = false
        private set

}
