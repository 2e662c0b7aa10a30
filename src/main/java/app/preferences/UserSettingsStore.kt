/*
 * Implements UserPrefs by mapping each user setting to a fixed key, mostly in the injected
 * backupUtil store but in a few places through the static Prefs accessor or LegacyPrefsWrapper.
 * Each setting has its own encoding. Integers are stored as decimal text and read back with
 * toIntOrNull. Feature switches are "1"/"0" flags, some switches are native booleans, and lists
 * are JSON array text. saveLogin copies the server's feature switches and advice course into these
 * entries. The visibility savers refresh the goal and PFC flags from daily records or pregnancy
 * plans.
 */
package app.preferences

import app.data.UserPrefs
import app.dailyrecord.DailyRecord
import app.pregnancy.Stage
import app.pregnancy2.PlanWrapper
import app.pregnancy2.PregnancyPlan
import com.evrerix.teltaria.domain.models.api.entity.AuthLoginEntity
import healthrecord.WeightLossGoal
import io.Logger
import org.json.JSONArray

class UserSettingsStore(private val backupUtil: Prefs) : UserPrefs {
    override fun getSortValueMySet() = backupUtil.getString(sortValueMySetKey)?.toIntOrNull()
    /**
     * A null value is stored as the text "null", which toIntOrNull turns back into null on read,
     * while 3 round-trips as "3".
     */
    override fun setSortValueMySet(value: Int?) {
        backupUtil[sortValueMySetKey] = value.toString()
    }
    override var lastCourseId: Int
        get() {
            // A missing or non-numeric stored value reads as 0.
            return backupUtil.getString(lastCourseIdKey)?.toIntOrNull() ?: 0
        }
        set(value) {
            backupUtil[lastCourseIdKey] = value.toString()
        }
    override var lastCourseName: String?
        get() {
            return backupUtil.getString(lastCourseNameKey)
        }
        set(value) {
            backupUtil[lastCourseNameKey] = value
        }
    override fun getSortValueMyRecipe() = backupUtil.getString(sortValueMyRecipeKey)?.toIntOrNull()
    override fun setSortValueMyRecipe(value: Int?) {
        backupUtil[sortValueMyRecipeKey] = value.toString()
    }
    override fun getSortValueMyItem() = backupUtil.getString(sortValueMyItemKey)?.toIntOrNull()
    override fun setSortValueMyItem(value: Int?) {
        backupUtil[sortValueMyItemKey] = value.toString()
    }
    /**
     * Reads through the static Prefs accessor rather than backupUtil, and only the exact text "1"
     * counts as enabled.
     */
    override fun isPfcSetupEnabled() = Prefs[pfcSetupEnabledKey].parseAsFlag()
    override fun setIsRequestedPostingNotification(value: Boolean) {
        // Stored as a native boolean rather than a flag string, matching the getBoolean read
        // below.
        backupUtil[requestedPostingNotificationKey] = value
    }
    override fun setHomePfcTabPosition(value: Int?) {
        backupUtil[homePfcTabPositionKey] = value.toString()
    }
    override fun getHomePfcTabPosition(): Int? {
        return backupUtil.getString(homePfcTabPositionKey)?.toIntOrNull()
    }
    override fun isRequestedPostingNotification(): Boolean {
        return backupUtil.getBoolean(requestedPostingNotificationKey)
    }
    override var isBodyShapeEnabled: Boolean
        get() = backupUtil.getString(bodyShapeEnabledKey).parseAsFlag()
        set(value) {
            backupUtil[bodyShapeEnabledKey] = value.toFlag()
        }
    override fun isMedicalEnabled() = backupUtil.getString(medicalEnabledKey).parseAsFlag()
    override fun isGoalEnabled() = backupUtil.getString(goalEnabledKey).parseAsFlag()
    /**
     * Not part of UserPrefs, so callers outside this class reach it only through the concrete
     * type, and saveLogin uses it.
     */
    fun setMedicalEnabled(value: Boolean) {
        backupUtil[medicalEnabledKey] = value.toFlag()
    }
    fun setGoalEnabled(value: Boolean) {
        backupUtil[goalEnabledKey] = value.toFlag()
    }
    /**
     * Goes through the static Prefs accessor with a native boolean, unlike the neighbouring flag
     * settings on backupUtil.
     */
    override var isMyRuleEnabled: Boolean
        get() = Prefs.getBoolean(myRuleEnabledKey)
        set(value) {
            Prefs[myRuleEnabledKey] = value
        }
    override var isPremiumAdviceEnabled: Boolean
        get() = backupUtil.getBoolean(premiumAdviceToggleKey)
        set(value) {
            backupUtil[premiumAdviceToggleKey] = value
        }

    /**
     * A null entity or null user makes every parseAsFlag call see null and write false, so all
     * five switches are turned off. Only the exact flag "1" enables a switch.
     */
    override fun saveLogin(loginEntity: AuthLoginEntity?) {
        val userEntity = loginEntity?.user
        setGoalEnabled(userEntity?.enable_goal.parseAsFlag())
        isBodyShapeEnabled = userEntity?.enable_body_shape.parseAsFlag()
        setMedicalEnabled(userEntity?.enable_medical.parseAsFlag())
        isMyRuleEnabled = userEntity?.enable_myrule.parseAsFlag()
        isPremiumAdviceEnabled = userEntity?.enable_premium_advice.parseAsFlag()

        // When no course id is present, the previously stored lastCourseId is left as it was.
        userEntity?.advice_course_id?.let {
            lastCourseId = it.toInt()
        }
    }

    override fun saveGoalVisibility(dailyRecord: DailyRecord) {
        // Writes through LegacyPrefsWrapper under the same key that isGoalEnabled reads and
        // setGoalEnabled writes.
        LegacyPrefsWrapper.putOrRemove(goalEnabledKey, dailyRecord.visibility.goal)
    }
    override fun savePfcVisibility(dailyRecord: DailyRecord) {
        LegacyPrefsWrapper.putOrRemove(pfcSetupEnabledKey, dailyRecord.visibility.pfcSetup)
    }

    override fun saveGoalEnabledFromWrapper(visibility: PlanWrapper?) {
        // enableGoal is passed as is, so it is null whenever the wrapper or its details are
        // missing.
        LegacyPrefsWrapper.putOrRemove(goalEnabledKey, visibility?.details?.enableGoal)
    }
    override fun saveGoalEnabledFromPlan(visibility: PregnancyPlan?) {
        // Unlike the wrapper variant, a missing plan or stepsInfo becomes "0" through toFlag and
        // is never passed as null.
        LegacyPrefsWrapper.putOrRemove(goalEnabledKey, (visibility?.stepsInfo?.enabled ?: false).toFlag())
    }
    override var pregnantWeeks: Int
        get() = backupUtil.getString(pregnantWeeksKey)?.toIntOrNull() ?: 0
        set(value) {
            backupUtil[pregnantWeeksKey] = value.toString()
        }
    override var pregnantStage: Stage?
        get() {
            // A missing or non-numeric code yields null without calling Stage.fromCode.
            return backupUtil.getString(pregnantStageKey)?.toIntOrNull()?.let { Stage.fromCode(it) }
        }
        set(value) {
            // A null stage is stored as "null", which fails toIntOrNull and so reads back as null.
            backupUtil[pregnantStageKey] = value?.value.toString()
        }
    override var isOnSalePremium: Boolean
        get() = backupUtil.getBoolean(onSalePremiumKey)
        set(value) {
            backupUtil[onSalePremiumKey] = value
        }
    override fun setLastShowedDate(value: String?) {
        backupUtil[lastShowedDateKey] = value
    }
    override fun getLastShowedDate(): String? = backupUtil.getString(lastShowedDateKey)

    override fun getDisplayedRecordBodyAppeals(): ArrayList<WeightLossGoal> {
        val ret = arrayListOf<WeightLossGoal>()
        // An exception thrown while parsing or converting is logged, and the entries collected so
        // far are returned, so malformed stored text yields an empty list.
        try {
            val array = getJsonArray(displayedRecordBodyAppealsKey)
            array?.let {
                for (i in 0 until it.length()) {
                    ret.add(WeightLossGoal.fromValue(it[i].toString()))
                }
            }
        } catch (e: Exception) {
            Logger.error(e, e.message)
        }
        return ret
    }
    override fun setDisplayedRecordBodyAppeals(value: ArrayList<WeightLossGoal>) {
        val array = JSONArray()
        value.forEach {
            array.put(it.value)
        }
        // Replaces the whole stored list, and an empty list is saved as "[]".
        backupUtil[displayedRecordBodyAppealsKey] = array.toString()
    }

    override fun getNoAgainAppealCourses(): ArrayList<String> {
        val ret = arrayListOf<String>()
        try {
            val array = getJsonArray(noAgainAppealCoursesKey)
            array?.let {
                for (i in 0 until it.length()) {
                    ret.add(it[i].toString())
                }
            }
        } catch (e: Exception) {
            Logger.error(e, e.message)
        }
        return ret
    }
    override fun setNoAgainAppealCourses(value: ArrayList<String>) {
        val array = JSONArray()
        value.forEach {
            array.put(it)
        }
        backupUtil[noAgainAppealCoursesKey] = array.toString()
    }

    private val lastShowedDateKey by lazy {
        "keyLastShowedDate"
    }
    private val medicalEnabledKey by lazy {
        "enable_medical"
    }
    private val myRuleEnabledKey = "enable_myrule"
    private val premiumAdviceToggleKey = "key_feature_toggle_isEnablePremiumAdvice"

    private val goalEnabledKey by lazy {
        "keyEnableGoal"
    }
    private val bodyShapeEnabledKey by lazy {
        "keyEnableBodyShape"
    }

    private val pfcSetupEnabledKey by lazy {
        "keyEnablePfcSetup"
    }
    private val homePfcTabPositionKey by lazy {
        "keyHomePfcTabPosition"
    }
    private val pregnantStageKey by lazy {
        "keyPregnantStage"
    }
    private val pregnantWeeksKey by lazy {
        "keyPregnantWeeks"
    }
    private val requestedPostingNotificationKey by lazy {
        "keyRequestedPostingNotification"
    }
    private val lastCourseIdKey by lazy {
        "keyLastCourseId"
    }
    private val lastCourseNameKey by lazy {
        "keyLastCourseName"
    }
    private val sortValueMyItemKey by lazy {
        "keySortValueMyItem"
    }
    private val sortValueMySetKey by lazy {
        "keySortValueMySet"
    }
    private val sortValueMyRecipeKey by lazy {
        "keySortValueMyRecipe"
    }
    private val displayedRecordBodyAppealsKey by lazy {
        "keyDisplayedRecordBodyAppeals"
    }
    private val noAgainAppealCoursesKey by lazy {
        "keyNoAgainAppealCourses"
    }

    private val onSalePremiumKey by lazy {
        "keyOnSalePremium"
    }

    @Throws(Exception::class)
    private fun getJsonArray(key: String): JSONArray? {
        return backupUtil.getString(key)?.let {
            // 未保存または空文字の場合は null を返す
            if (it.isEmpty()) {
                // Because let is inline, this return leaves getJsonArray itself and not only the
                // lambda.
                return null
            }
            // Non-empty text that is not a valid JSON array makes the org.json constructor throw,
            // and both list getters catch that.
            return JSONArray(it)
        } ?: null
    }

    companion object {
    }
}
