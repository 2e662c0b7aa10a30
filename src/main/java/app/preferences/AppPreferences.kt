/*
 * Stores the app's settings, one-time flags and small records in key-value preferences, behind
 * AppPrefs and two KeyValueStore interfaces. Most members are getter and setter pairs for a single
 * key over Prefs, with the key names held in lazy private fields. Integers and enum steps are
 * written as decimal text and parsed back with a fallback, booleans use Prefs booleans, and
 * structured values are Gson JSON. The delegated properties near the top go through the Stored
 * delegate, which parses Gson text on every read. A few members work across keys: recordMealRecord
 * advances the reminder setup step, resetTutorial rewinds it, and the plan checks combine the
 * stored tier with other flags.
 */
package app.preferences

import android.text.TextUtils
import app.billing4.TaskStatus
import app.data.AppPrefs
import app.date.DateStamp
import app.date.DateStampParser
import app.di.AppContainer
import analytics.AnalyticsTracker
import app.dorvilix.DailyMealStatus
import app.dorvilix.HomeGuideStep
import app.dorvilix.MealReminderSettings
import app.dorvilix.SetupStep
import app.dorvilix.ShowStatus
import app.dorvilix.ShowStep
import app.subscription.PlanResolver
import app.subscription.PlanTier
import date.DateFormatter
import com.evrerix.teltaria.domain.models.cache.HealthConnectTokenCache
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Holds no setting values of its own. Each getter reads storage when it is called and each setter
 * writes at once. The only instance state is the lazy key names and keyValueStore, and a new Gson
 * is built for each JSON read or write.
 */
class AppPreferences : AppPrefs, KeyValueStore, app.data.KeyValueStore {

    /**
     * hasGroupCodeValue checks only whether this key exists, not the boolean stored under it.
     */
    private val hasGroupCode by lazy { "keyHasGroupCode" }

    /**
     * These prefixes are joined directly to a caller's dayId with no separator, giving one key per
     * day for the shown and entry checks.
     */
    private val newYearCp2020ShowPrefix by lazy { "KeyNewYearCp2020Show_" }
    private val newYearCp2020EntryPrefix by lazy { "KeyNewYearCp2020Entry_" }
    private val newYearCp2020Fcm by lazy { "KeyNewYearCp2020Fcm" }

    /**
     * Holds the text "1" or "0", not a Prefs boolean. isMealImageAnalysisAvailable reads the same
     * key by its literal name.
     */
    private val enableMealImageAnalysis by lazy { "enable_mealimgana" }

    private val enableMyMenu by lazy { "enable_mymenu" }
    private val premiumTrial by lazy { "premium_trial" }

    private val reminder3Meals by lazy { "keyReminder3Meals" }
    /**
     * JvmName renames the generated private getter, which would otherwise share the JVM signature
     * of getDinnerTimeSetting() and clash with it.
     */
    @get:JvmName("dinnerTimeSettingKey")
    private val dinnerTimeSetting by lazy { "keyDinnerTime" }
    /**
     * Holds the DailyMealStatus JSON read by getReminderMealsRecordValue.
     */
    private val reminderMealsRecord by lazy { "keyReminderMealsRecord" }
    private val reminderTutorialStep by lazy { "keyReminderTutorialStep" }
    private val showedReminderTutorial by lazy { "showedReminderTutorial" }
    /**
     * Holds the joined day-and-count text of the last meal record that recordMealRecord counted,
     * so a repeat of the same pair is skipped.
     */
    private val reminderLastMealRecordTime by lazy { "keyReminderLastMealRecordTime" }
    /**
     * Counter of distinct meal records, read through reminderMealRecordCountValue. resetTutorial
     * sets it back to 0.
     */
    private val reminderMealRecordCount by lazy { "keyReminderMealRecordCount" }
    /**
     * JvmName avoids the same getter signature clash, here with getRecordAddFoodAlertTime().
     */
    @get:JvmName("recordAddFoodAlertTimeKey")
    private val recordAddFoodAlertTime by lazy { "keyRecordAddFoodAlertTime" }

    private val challengeStatus by lazy { "challenge_status" }
    private val challengeCompleteShown by lazy { "keyIsShowedChallengeComplete" }

    private val badge7DaysActiveStep by lazy { "badge7daysChallengeActiveStep" }
    private val badge7DaysCompleteStep by lazy { "badge7daysChallengeCompleteStep" } //Integer

    private val storedValue by lazy { "asjpfvheuwefawue7fawsdjfhas" }

    private val allDataCalcTime by lazy { "all_data_calc_time" }
    private val myGraphAllDataRecordNum by lazy { "my_graph_all_data_record_num" }
    private val medicalDataCalcTime by lazy { "medical_data_calc_time" }
    private val myPressureDailyDataRecordNum by lazy { "my_pressure_daily_data_record_num" }
    private val searchResultPfcShown by lazy { "isShowSearchResultPfc" }
    private val denyRecommendResetGoals by lazy { "isDenyRecommendResetGoals" }

    private val tutorialSearchResultPfcShown by lazy { "isShowedTutorialSearchResultPfc" }
    private val planSettingShown by lazy { "isShowedPlanSetting" }
    /**
     * Holds the yyyyMMdd text of the day updateSameAsLastUpdateHomeDate last ran, compared with
     * today on each check.
     */
    private val sameAsLastUpdateHomeDate by lazy { "isSameAsLastUpdateHomeDate" }

    private val weightVisible by lazy { "isWeightVisible" }

    private val teachMultiTipsShown by lazy { "isShowTeachMultiTips" }
    private val useSingleSearch by lazy { "isUseSingleSearch" }

    private val nearExpiredSkuNotRenewing by lazy { "nearExpiredSkuNotRenewing" }
    private val daysUntilPremiumExpired by lazy { "daysUntilPremiumExpired" }
    private val firstThreeMealRecordDialog by lazy { "showFirstThreeMealRecordDialog" }

    private val pairedBodyCompositionMac by lazy { "keyPairedTeltariaBodyCompositionAnalyzerMacAddress" }
    private val achievedGoal by lazy { "hasAchievedGoal" }

    //以下チュートリアル

    private val tutorialStep by lazy { "tutorialStep" }
    /**
     * Read with a default of true, so a user counts as trial-eligible until setTrialEligible
     * stores false.
     */
    private val trialEligible by lazy { "trialEligible" }

    private val tutorialMealSearchTextField by lazy { "tutorialMealSearchTextField" }

    private val tutorialMealSearchButton by lazy { "tutorialMealSearchSearchButton" }
    private val tutorialMealSearchOpenResult by lazy { "tutorialMealSearchOpenResult" }

    private val tutorialFoodSearchToggle by lazy { "tutorialFoodSearchSingleMultiToggle" }
    private val tutorialFoodMenuLayout by lazy { "tutorialFoodMenuCheckAdviceInductionLayout" }

    private val foodSearchResultComplete by lazy { "showFoodSearchResultComplete" }

    private val lookupMicroSurvey by lazy { "keyShowLookupMicroSurvey" }

    //写真解析での近接マイクロサーベイ
    private val photoAnalyzeMicroSurveyStep by lazy { "photoAnalyzeMicroSurveyStep" } //Integer
    /**
     * Holds free text. The getter turns a missing value into empty text.
     */
    private val photoAnalyzeMicroSurveyLastDate by lazy { "photoAnalyzeMicroSurveyLastDate" }

    private val introLookup by lazy { "introLookup" }
    /**
     * Holds the text from HealthConnectTokenCache.toJsonString, rebuilt with fromJsonString on
     * read.
     */
    private val healthConnectTokenCache by lazy { "healthConnectUpdateTokenCache" } //HealthConnectTokenCache

    //ゆるヘルポイントアドバイス
    private val yuruHealthPointAdviceDates by lazy { "keyDisplayedYuruHealthPointAdviceDates" } //配列なのでGSONで取り出し
    private val yuruHealthPointMicroSurvey by lazy { "keyShowYuruHealthPointMicroSurvey" }
    private val lastHealthPoint by lazy { "keyLastHealthPoint" }

    private val tutorialBodyType by lazy { "tutorialBodyType" }
    private val tutorialHomeCourseSetting by lazy { "tutorialHomeCourseSetting" }

    private val tutorialCourseResetButton by lazy { "tutorialCourseResetButton" }
    private val tutorialNutritionDetail by lazy { "tutorialNutritionDetail" }
    private val tutorialHomeLookupButton by lazy { "tutorialHomeLookupButton" }
    private val tutorialHomeMultiPhoto by lazy { "tutorialHomeMultiPhoto" }
    private val tutorialMultiPhotoPage by lazy { "tutorialMultiPhotoPage" }

    private val tutorialLookupSearchResult by lazy { "tutorialLookupSearchResult" }

    private val tutorialBodyCompositionMonitor by lazy { "tutorialBodyCompositionMonitorConnect" }
    /**
     * Holds the day text on which the force-update dialog was last marked shown.
     */
    private val forceUpdateDialogToday by lazy { "showedForceUpdateDialogToday" }

    /**
     * Separate store used only by getString, removeString and putKeyValue. That covers the
     * registration date and the add-food alert time, while every other member goes through Prefs
     * or AppSettings.
     */
    private val keyValueStore = LegacyPrefsWrapper()

    // The remaining typed settings of AppPrefs, each stored under its own name (enums and lists as
    // Gson text). A setting never written reads as its default.
    override var serverUrl by stored("serverUrl", "")
    override var isLoggedIn by stored("isLoggedIn", false)
    override var isLocked by stored("isLocked", false)
    /**
     * Members declared val, like this one, are only read by this class. Each returns its default
     * until its key holds Gson text.
     */
    override val isUpdateRequired by stored("isUpdateRequired", false)
    override var isFirstRun by stored("isFirstRun", true)
    override val isNewInstall by stored("isNewInstall", true)
    override val previousVersion by stored("previousVersion", "")
    override val appVersion by stored("appVersion", "")
    override var deviceToken by stored("deviceToken", "")
    override var pushEnabled by stored("pushEnabled", true)
    override var registrationId by stored("registrationId", "")
    override var fcmToken by stored("fcmToken", "")
    override var email by stored("email", "")
    /**
     * The TypeToken keeps the nullable enum type, so Gson maps the stored constant name back to
     * ShowStep. A missing key, or stored JSON null, reads as null.
     */
    override var lastShowStep by stored("lastShowStep", null as ShowStep?)
    override var showStep by stored("showStep", null as ShowStep?)
    override var autoLogin by stored("autoLogin", false)
    override var countryCode by stored("countryCode", "")
    override var languageCode by stored("languageCode", "")
    override var isBetaOptIn by stored("isBetaOptIn", false)
    override var isChecked by stored("isChecked", false)
    override var isAdsEnabled by stored("isAdsEnabled", true)
    override var firstLaunchTime by stored("firstLaunchTime", 0L)
    override var installTime by stored("installTime", 0L)
    override var uuid by stored("uuid", "")
    /**
     * Blanked by clearSession. Values are written as Gson text, so an empty token is stored as a
     * quoted empty string.
     */
    override var userToken by stored("userToken", "")
    override var isProMode by stored("isProMode", false)
    override var isBiometricOn by stored("isBiometricOn", false)
    override var isGuestMode by stored("isGuestMode", false)
    override var isRemindLater by stored("isRemindLater", false)
    override var isNewsSeen by stored("isNewsSeen", false)
    override var showPrompt by stored("showPrompt", false)
    override var isRatingShown by stored("isRatingShown", false)
    override var isTutorialDone by stored("isTutorialDone", false)
    override var isOnboardingShown by stored("isOnboardingShown", false)
    override var isDisclaimerSeen by stored("isDisclaimerSeen", false)
    override var isShowBanner by stored("isShowBanner", false)
    override var sessionCount by stored("sessionCount", 0)
    override val launchCount by stored("launchCount", 0)
    override var isMailOptIn by stored("isMailOptIn", false)
    override var lastLoginTime by stored("lastLoginTime", 0L)
    override val retryCount by stored("retryCount", 0)
    override var isAdOptOut by stored("isAdOptOut", false)
    override var isLimitAdTracking by stored("isLimitAdTracking", false)
    override val isHasPartnerPremium by stored("isHasPartnerPremium", false)
    /**
     * Shares its key with setDebugMode, which writes plain true or false text that Gson parses as
     * a boolean. clearOverrides removes the key, so this reads false again.
     */
    override val debugMode by stored("debugMode", false)
    override val demoMode by stored("demoMode", false)
    override var showTutorial by stored("showTutorial", false)
    override val sessionId by stored("sessionId", null as String?)
    override var expireTime by stored("expireTime", 0L)
    override var cacheTime by stored("cacheTime", 0L)
    override var isSyncNeeded by stored("isSyncNeeded", false)
    override var isReviewed by stored("isReviewed", false)
    override val badgeCount by stored("badgeCount", 0)
    override var isNotifyEnabled by stored("isNotifyEnabled", true)
    /**
     * Parsed as a Gson list of strings, and empty when the key is missing. It cannot be written
     * through this property.
     */
    override val favorites by stored("favorites", emptyList<String>())
    override var isPromoShown by stored("isPromoShown", false)
    override var isMealReminderOn by stored("isMealReminderOn", false)
    override var isWelcomeShown by stored("isWelcomeShown", false)
    override var isSkipOnboarding by stored("isSkipOnboarding", false)

    /**
     * Writes the integer as decimal text under the caller's key, not as a Prefs number. Readers
     * therefore parse text, as the step getters below do.
     */
    override fun saveValue(key: String, value: Int) {
        Prefs.putString(key, value.toString())
    }

    /**
     * Clears the login flag, then the token and "session_key" through clearSession. Other account
     * values such as email and countryCode stay stored.
     */
    override fun logout() {
        isLoggedIn = false
        clearSession()
    }

    override fun clearSession() {
        userToken = ""
        Prefs.remove("session_key")
    }

    /**
     * Only zeroes the cache timestamp. No cached data is deleted here.
     */
    override fun clearCache() {
        cacheTime = 0L
    }

    override fun resetCounters() = AppSettings.resetCounters()

    // Developer-menu switches. The A/B test switch is never set here, so tests run unless a stored
    // value says otherwise; clearOverrides drops every developer-menu value.
    override fun isAbTestDisabled(): Boolean = Prefs.getBoolean("isAbTestDisabled", false)

    override fun clearOverrides() {
        listOf("isAbTestDisabled", "isDebugMenuEnabled", "isDebugToastEnabled", "debugMode").forEach { Prefs.remove(it) }
    }

    override fun setDebugMenuEnabled(value: Boolean) = Prefs.putBoolean("isDebugMenuEnabled", value)

    override fun setDebugToastEnabled(value: Boolean) = Prefs.putBoolean("isDebugToastEnabled", value)

    /**
     * Writes to the same key that the debugMode property reads, so the property reflects this
     * call.
     */
    override fun setDebugMode(value: Boolean) = Prefs.putString("debugMode", value.toString())

    /** Whether the week calendar marks planned days; off until something stores it. */
    override fun isWeekCalendarEnabled(): Boolean = Prefs.getBoolean("isWeekCalendarEnabled", false)

    /**
     * These nullable views wrap the typed getters and setters below. Assigning null is ignored by
     * value?.let, so null cannot clear a stored value through them.
     */
    override var planTier: PlanTier?
        get() = getPremiumStatus()
        set(value) { value?.let { setPremiumStatus(it) } }
    override var mealReminderSettings: MealReminderSettings?
        get() = getReminder3MealsSetting()
        set(value) { value?.let { setReminder3MealsSetting(it) } }
    override var dailyMealStatus: DailyMealStatus?
        get() = getReminderMealsRecordValue()
        set(value) { value?.let { setReminderMealsRecord(it) } }
    override var setupStep: SetupStep?
        get() = getReminderTutorialStepState()
        set(value) { value?.let { setReminderTutorialStep(it) } }
    override var homeGuideStep: HomeGuideStep?
        get() = getHomeFabState()
        set(value) { value?.let { setHomeFabState(it) } }
    override var showStatus: ShowStatus?
        get() = getPhotoAnalyzeMicroSurveyStepState()
        set(value) { value?.let { setPhotoAnalyzeMicroSurveyStep(it) } }
    override var healthConnectToken: HealthConnectTokenCache?
        get() = getHealthConnectTokenCacheValue()
        set(value) { value?.let { setHealthConnectTokenCache(it) } }
    override var taskStatus: TaskStatus?
        get() = getChallengeStatusValue()
        set(value) { value?.let { setChallengeStatus(it) } }
    /**
     * Unlike the views above, null is forwarded here, so assigning null passes a null value
     * through setRegistrationDate to keyValueStore.
     */
    override var dateStamp: DateStamp?
        get() = getRegistrationDate()
        set(value) { setRegistrationDate(value) }

    /**
     * Joins the day text and count into one record text, for example a day followed by count 2
     * becomes that day text ending in "2". A call repeating the last counted pair adds nothing.
     * With the counter at 1 and the step INITIALIZE, a new pair stores the text, raises the
     * counter to 2, and then moves the reminder setup step to REQUIRE_SHOW.
     */
    override fun recordMealRecord(yyyymmdd: String, count: Int) {
        val record = yyyymmdd + count
        // Only a change from the last counted text is counted, so calling twice with the same day
        // and count does not double the counter.
        if (Prefs.getSharedData(reminderLastMealRecordTime) != record) {
            Prefs.putString(
                reminderLastMealRecordTime,
                record
            )
            val c = reminderMealRecordCountValue + 1
            Prefs.putLong(reminderMealRecordCount, c)
        }
        // Runs on every call, whether or not anything was counted. It promotes only from
        // INITIALIZE, so a later step is never moved back.
        if (getReminderTutorialStepState() == SetupStep.INITIALIZE && reminderMealRecordCountValue >= 2) {
            setReminderTutorialStep(SetupStep.REQUIRE_SHOW)
        }
    }

    override fun isIntroLookup(): Boolean {
        // Defaults to true when never written, and resetTutorial stores true again.
        return Prefs.getBoolean(introLookup, true)
    }

    override fun setIntroLookup(value: Boolean) {
        Prefs.putBoolean(introLookup, value)
    }

    override fun getStoredValueText(): String {
        return Prefs.getSharedData(storedValue)
    }

    override fun setStoredValue(value: String) {
        Prefs.putString(storedValue, value)
    }

    /**
     * The raw status text, empty when nothing is stored, goes to TaskStatus.fromCode, which
     * decides the status for unknown codes.
     */
    override fun getChallengeStatusValue(): TaskStatus {
        val status = Prefs.getSharedData(challengeStatus)
        return TaskStatus.fromCode(status)
    }

    override fun setChallengeStatus(value: TaskStatus) {
        Prefs.putString(challengeStatus, value.code)
    }

    /**
     * True as soon as the key exists, whatever boolean it holds. A stored false, written by
     * setChallengeCompleteShown(false), still counts.
     */
    override fun hasChallengeCompleteKey(): Boolean {
        return Prefs.contains(challengeCompleteShown)
    }

    override fun setChallengeCompleteShown(value: Boolean) {
        Prefs.putBoolean(challengeCompleteShown, value)
    }

    /**
     * The step number is stored as text. Missing or non-numeric text falls back to INITIALIZE's
     * step before fromStep maps it to a constant.
     */
    override fun getPhotoAnalyzeMicroSurveyStepState(): ShowStatus {
        val st = Prefs.getSharedData(photoAnalyzeMicroSurveyStep).toIntOrNull()
        return ShowStatus.fromStep(st ?: ShowStatus.INITIALIZE.step)
    }

    override fun setPhotoAnalyzeMicroSurveyStep(value: ShowStatus) {
        Prefs.putString(photoAnalyzeMicroSurveyStep, value.step.toString())
    }

    override fun getPhotoAnalyzeMicroSurveyLastDateText(): String {
        // Empty text is returned when nothing is stored.
        return Prefs.getSharedData(photoAnalyzeMicroSurveyLastDate) ?: ""
    }

    override fun setPhotoAnalyzeMicroSurveyLastDate(value: String) {
        Prefs.putString(photoAnalyzeMicroSurveyLastDate, value)
    }

    override fun getAllDataCalcTimeValue(): String {
        return Prefs.getSharedData(allDataCalcTime)
    }

    override fun setAllDataCalcTime(value: String) {
        Prefs.putString(allDataCalcTime, value)
    }

    override fun getMyGraphAllDataRecordNumValue(): Long {
        return Prefs.getLong(myGraphAllDataRecordNum)
    }

    override fun setMyGraphAllDataRecordNum(value: Long) {
        Prefs.putLong(myGraphAllDataRecordNum, value)
    }

    override fun getMedicalDataCalcTimeValue(): String {
        return Prefs.getSharedData(medicalDataCalcTime)
    }

    override fun setMedicalDataCalcTime(value: String) {
        Prefs.putString(medicalDataCalcTime, value)
    }

    override fun getMyPressureDailyDataRecordNumValue(): Long {
        return Prefs.getLong(myPressureDailyDataRecordNum)
    }

    override fun setMyPressureDailyDataRecordNum(value: Long) {
        Prefs.putLong(myPressureDailyDataRecordNum, value)
    }

    override fun isSearchResultPfcShown(): Boolean {
        // Defaults to true until written. weightVisible, teachMultiTipsShown and useSingleSearch
        // below also default to true.
        return Prefs.getBoolean(searchResultPfcShown, true)
    }

    override fun setSearchResultPfcShown(value: Boolean) {
        Prefs.putBoolean(searchResultPfcShown, value)
    }

    override fun getDenyRecommendResetGoals(): Boolean {
        return Prefs.getBoolean(denyRecommendResetGoals, false)
    }

    override fun setDenyRecommendResetGoals(value: Boolean) {
        Prefs.putBoolean(denyRecommendResetGoals, value)
    }

    override fun isPlanSettingShownValue(): Boolean {
        return Prefs.getBoolean(planSettingShown, false)
    }

    override fun setPlanSettingShown(value: Boolean) {
        Prefs.putBoolean(planSettingShown, value)
    }

    /**
     * True only on the same calendar day that updateSameAsLastUpdateHomeDate last ran, because
     * both sides use the yyyyMMdd text from getTodayFormat2. On the next day it reads false until
     * updated again.
     */
    override fun isSameAsLastUpdateHomeDateSet(): Boolean {
        val date = Prefs.getSharedData(sameAsLastUpdateHomeDate)
        val today = getTodayFormat2()
        return date == today
    }

    override fun updateSameAsLastUpdateHomeDate() {
        Prefs.putString(sameAsLastUpdateHomeDate, getTodayFormat2())
    }

    /**
     * The same day check as isSameAsLastUpdateHomeDateSet, applied to the force-update dialog key.
     */
    override fun isForceUpdateDialogShownToday(): Boolean {
        return Prefs.getSharedData(forceUpdateDialogToday) == getTodayFormat2()
    }

    override fun updateForceUpdateDialogShownToday() {
        Prefs.putString(forceUpdateDialogToday, getTodayFormat2())
    }

    override fun isWeightVisible(): Boolean {
        return Prefs.getBoolean(weightVisible, true)
    }

    override fun setWeightVisible(value: Boolean) {
        Prefs.putBoolean(weightVisible, value)
    }

    override fun isTeachMultiTipsShown(): Boolean {
        return Prefs.getBoolean(teachMultiTipsShown, true)
    }

    override fun setTeachMultiTipsShown(value: Boolean) {
        Prefs.putBoolean(teachMultiTipsShown, value)
    }

    override fun isSingleSearchUsed(): Boolean {
        return Prefs.getBoolean(useSingleSearch, true)
    }

    override fun setUseSingleSearch(value: Boolean) {
        Prefs.putBoolean(useSingleSearch, value)
    }

    override fun getNearExpiredSkuNotRenewingValue(): String? {
        return Prefs.getSharedData(nearExpiredSkuNotRenewing)
    }

    override fun setNearExpiredSkuNotRenewing(value: String?) {
        // The nullable value is handed to Prefs.putString as is.
        Prefs.putString(nearExpiredSkuNotRenewing, value)
    }

    override fun getDaysUntilPremiumExpiredValue(): Long {
        return Prefs.getLong(daysUntilPremiumExpired)
    }

    override fun setDaysUntilPremiumExpired(value: Long) {
        Prefs.putLong(daysUntilPremiumExpired, value)
    }

    /**
     * The three rating counters are only read here. Each is stored as a Long and narrowed with
     * toInt.
     */
    override fun weekOneCount(): Int = Prefs.getLong("ratingWeekOneCount").toInt()

    override fun weekTwoCount(): Int = Prefs.getLong("ratingWeekTwoCount").toInt()

    override fun twoWeekCount(): Int = Prefs.getLong("ratingTwoWeekCount").toInt()

    /**
     * No default is passed, so a missing key gives whatever Prefs.getBoolean returns by its own
     * default.
     */
    override fun isPaused(): Boolean = Prefs.getBoolean("ratingPaused")

    override fun hasPendingPrompt(): Boolean = Prefs.getBoolean("ratingPendingPrompt")

    override fun isFirstThreeMealRecordDialogShown(): Boolean {
        return Prefs.getBoolean(firstThreeMealRecordDialog, false)
    }

    override fun setFirstThreeMealRecordDialog(value: Boolean) {
        Prefs.putBoolean(firstThreeMealRecordDialog, value)
    }

    override fun getPairedBodyCompositionMacValue(): String {
        return Prefs.getSharedData(pairedBodyCompositionMac)
    }

    override fun setPairedBodyCompositionMac(value: String) {
        Prefs.putString(pairedBodyCompositionMac, value)
    }

    override fun hasAchievedGoal(): Boolean {
        return Prefs.getBoolean(achievedGoal, false)
    }

    override fun setHasAchievedGoal(value: Boolean) {
        Prefs.putBoolean(achievedGoal, value)
    }

    /////////////////////////以下/////////////////////////////////
    /////////////////////////チュートリアル用/////////////////////
    /////////////////////////////////////////////////////////////

    override fun getHomeFabState(): HomeGuideStep {
        // A missing or non-numeric step falls back to Complete, not the first step. The home guide
        // therefore reads as finished until resetTutorial stores HomeFab.
        val st = Prefs.getSharedData(tutorialStep).toIntOrNull()
        return HomeGuideStep.fromStep(st ?: HomeGuideStep.Complete.step)
    }

    override fun setHomeFabState(value: HomeGuideStep) {
        Prefs.putString(tutorialStep, value.step.toString())
    }

    /**
     * Tutorial flags differ in default. Most read true when never written, while the food menu
     * layout, home course setting, course reset button, search-result PFC and food search result
     * flags read false.
     */
    override fun isTutorialMealSearchTextField(): Boolean {
        return Prefs.getBoolean(tutorialMealSearchTextField, true)
    }

    override fun setTutorialMealSearchTextField(value: Boolean) {
        Prefs.putBoolean(tutorialMealSearchTextField, value)
    }

    override fun isTutorialMealSearchButtonValue(): Boolean {
        return Prefs.getBoolean(tutorialMealSearchButton, true)
    }

    override fun setTutorialMealSearchButton(value: Boolean) {
        Prefs.putBoolean(tutorialMealSearchButton, value)
    }

    override fun isTutorialMealSearchOpenResult(): Boolean {
        return Prefs.getBoolean(tutorialMealSearchOpenResult, true)
    }

    override fun setTutorialMealSearchOpenResult(value: Boolean) {
        Prefs.putBoolean(tutorialMealSearchOpenResult, value)
    }

    override fun isTutorialFoodSearchToggle(): Boolean {
        return Prefs.getBoolean(tutorialFoodSearchToggle, true)
    }

    override fun setTutorialFoodSearchToggle(value: Boolean) {
        Prefs.putBoolean(tutorialFoodSearchToggle, value)
    }

    override fun isTutorialFoodMenuLayout(): Boolean {
        return Prefs.getBoolean(tutorialFoodMenuLayout, false)
    }

    override fun setTutorialFoodMenuLayout(value: Boolean) {
        Prefs.putBoolean(tutorialFoodMenuLayout, value)
    }

    override fun isFoodSearchResultComplete(): Boolean {
        return Prefs.getBoolean(foodSearchResultComplete, false)
    }

    override fun setFoodSearchResultComplete(value: Boolean) {
        Prefs.putBoolean(foodSearchResultComplete, value)
    }

    override fun isLookupMicroSurveyShown(): Boolean {
        return Prefs.getBoolean(lookupMicroSurvey, false)
    }

    override fun setLookupMicroSurvey(value: Boolean) {
        Prefs.putBoolean(lookupMicroSurvey, value)
    }

    override fun isTutorialSearchResultPfcShownValue(): Boolean {
        return Prefs.getBoolean(tutorialSearchResultPfcShown, false)
    }

    override fun setTutorialSearchResultPfcShown(value: Boolean) {
        Prefs.putBoolean(tutorialSearchResultPfcShown, value)
    }

    override fun isTutorialBodyCompositionMonitor(): Boolean {
        return Prefs.getBoolean(tutorialBodyCompositionMonitor, true)
    }

    override fun setTutorialBodyCompositionMonitor(value: Boolean) {
        Prefs.putBoolean(tutorialBodyCompositionMonitor, value)
    }

    override fun isTutorialLookupSearchResult(): Boolean {
        return Prefs.getBoolean(tutorialLookupSearchResult, true)
    }

    override fun setTutorialLookupSearchResult(value: Boolean) {
        Prefs.putBoolean(tutorialLookupSearchResult, value)
    }

    override fun isTutorialMultiPhotoPage(): Boolean {
        return Prefs.getBoolean(tutorialMultiPhotoPage, true)
    }

    override fun setTutorialMultiPhotoPage(value: Boolean) {
        Prefs.putBoolean(tutorialMultiPhotoPage, value)
    }

    override fun isTutorialHomeMultiPhoto(): Boolean {
        return Prefs.getBoolean(tutorialHomeMultiPhoto, true)
    }

    override fun setTutorialHomeMultiPhoto(value: Boolean) {
        Prefs.putBoolean(tutorialHomeMultiPhoto, value)
    }

    override fun isTutorialHomeLookupButton(): Boolean {
        return Prefs.getBoolean(tutorialHomeLookupButton, true)
    }

    override fun setTutorialHomeLookupButton(value: Boolean) {
        Prefs.putBoolean(tutorialHomeLookupButton, value)
    }

    override fun isTutorialHomeCourseSetting(): Boolean {
        return Prefs.getBoolean(tutorialHomeCourseSetting, false)
    }

    override fun setTutorialHomeCourseSetting(value: Boolean) {
        Prefs.putBoolean(tutorialHomeCourseSetting, value)
    }

    override fun isTutorialNutritionDetail(): Boolean {
        return Prefs.getBoolean(tutorialNutritionDetail, true)
    }

    override fun setTutorialNutritionDetail(value: Boolean) {
        Prefs.putBoolean(tutorialNutritionDetail, value)
    }

    override fun isTutorialCourseResetButton(): Boolean {
        return Prefs.getBoolean(tutorialCourseResetButton, false)
    }

    /**
     * Writes the tutorialCourseResetButton key that isTutorialCourseResetButton reads.
     */
    override fun setCourseResetButtonPlaceholder(value: Boolean) {
        Prefs.putBoolean(tutorialCourseResetButton, value)
    }

    override fun isTrialEligible(): Boolean {
        return Prefs.getBoolean(trialEligible, true)
    }

    override fun setTrialEligible(value: Boolean) {
        Prefs.putBoolean(trialEligible, value)
    }

    // Restores the tutorial and reminder flags to their initial state
    override fun resetTutorial() {
        // Flags not named in this method keep their stored values, such as the food search toggle,
        // nutrition detail, home course setting and course reset button.
        setIntroLookup(true)
        // HomeFab differs from the Complete that getHomeFabState returns for a missing value, so
        // after a reset the home guide starts again instead of reading as done.
        setHomeFabState(HomeGuideStep.HomeFab)
        setTutorialMealSearchTextField(true)
        setTutorialMealSearchButton(true)
        setTutorialMealSearchOpenResult(true)
        // Stores true although a never-written value of this flag reads false.
        setTutorialFoodMenuLayout(true)
        setTutorialHomeLookupButton(true)
        setTutorialHomeMultiPhoto(true)
        setTutorialMultiPhotoPage(true)
        setTutorialLookupSearchResult(true)
        setTutorialBodyCompositionMonitor(true)
        // Rewinding the step and, below, clearing the last record text and zeroing the counter
        // lets recordMealRecord count from scratch. It then promotes the step again once the
        // counter reaches 2.
        setReminderTutorialStep(SetupStep.INITIALIZE)
        setReminderTutorialShown(false)
        Prefs.putString(reminderLastMealRecordTime, "")
        Prefs.putLong(reminderMealRecordCount, 0L)
    }

    /////////////////////////////////////////////////////////////
    /////////////////////////ここまで////////////////////////////
    /////////////////////////////////////////////////////////////

    override fun getYuruHealthPointMicroSurveyValue(): Boolean {
        return Prefs.getBoolean(yuruHealthPointMicroSurvey, false)
    }

    override fun setYuruHealthPointMicroSurvey(value: Boolean) {
        Prefs.putBoolean(yuruHealthPointMicroSurvey, value)
    }

    override fun getLastHealthPointValue(): String {
        return Prefs.getSharedData(lastHealthPoint)
    }

    override fun setLastHealthPoint(value: String) {
        Prefs.putString(lastHealthPoint, value)
    }

    override fun clearYuruHealthPointState() {
        // The empty text written to the advice dates key makes getYuruHealthPointAdviceDatesList
        // return an empty list, through its catch if parsing fails.
        setYuruHealthPointMicroSurvey(false)
        setLastHealthPoint("")
        Prefs.putString(yuruHealthPointAdviceDates, "")
    }

    override fun isReminderTutorialShown(): Boolean {
        return Prefs.getBoolean(showedReminderTutorial, false)
    }

    override fun setReminderTutorialShown(value: Boolean) {
        Prefs.putBoolean(showedReminderTutorial, value)
    }

    override fun getReminderTutorialStepState(): SetupStep {
        val st = Prefs.getSharedData(reminderTutorialStep).toIntOrNull()
        // A missing or non-numeric step falls back to INITIALIZE.
        return SetupStep.fromStep(st ?: SetupStep.INITIALIZE.step)
    }

    override fun setReminderTutorialStep(value: SetupStep) {
        Prefs.putString(reminderTutorialStep, value.step.toString())
    }

    override fun getReminder3MealsSetting(): MealReminderSettings? {
        // Returns null both when the key is missing and when the JSON cannot be parsed. The
        // exception is printed and not rethrown.
        return try {
            val productString = Prefs.getString(reminder3Meals)
            if (null != productString) {
                val gson = Gson()
                gson.fromJson(productString, MealReminderSettings::class.java)
            } else {
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /** The dinner reminder time stored before the three-meal settings existed; null when none. */
    override fun getDinnerTimeSetting(): String? {
        return Prefs.getString(dinnerTimeSetting)
    }

    override fun setReminder3MealsSetting(reminder3MealsSetting: MealReminderSettings) {
        // Replaces the whole settings object with one JSON text. There is no update of a single
        // field.
        Prefs.putString(reminder3Meals, Gson().toJson(reminder3MealsSetting))
    }

    /**
     * Callers never get null here: a missing or corrupt value becomes DailyMealStatus.createDefault().
     */
    override fun getReminderMealsRecordValue(): DailyMealStatus {
        return try {
            val dailyMealsString = Prefs.getString(reminderMealsRecord)
            if (null != dailyMealsString) {
                val gson = Gson()
                gson.fromJson(dailyMealsString, DailyMealStatus::class.java)
            } else {
                DailyMealStatus.createDefault()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            DailyMealStatus.createDefault()
        }
    }

    override fun setReminderMealsRecord(reminderMealsRecord: DailyMealStatus) {
        Prefs.putString(
            this.reminderMealsRecord,
            Gson().toJson(reminderMealsRecord)
        )
    }

    override fun getYuruHealthPointAdviceDatesList(): MutableList<String> {
        // Parses the stored JSON array into a new mutable list on each call, so changing the list
        // saves nothing unless it is written back, as addYuruHealthPointAdviceDate does. A missing
        // key gives an empty list, and unreadable or empty text ends in the catch with an empty
        // list too.
        return try {
            val adviceDate = Prefs.getString(yuruHealthPointAdviceDates)
            if (null != adviceDate) {
                val gson = Gson()
                gson.fromJson(
                    adviceDate,
                    Array<String>::class.java
                ).toMutableList()
            } else {
                ArrayList()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            return ArrayList()
        }
    }

    override fun addYuruHealthPointAdviceDate(yyyymmdd: String) {
        val currentList = getYuruHealthPointAdviceDatesList()
        // Accepts only a day not yet present, and only while the list holds at most two entries.
        // Sizes 0, 1 and 2 accept and size 3 rejects, so the list stops at three days; duplicates
        // are dropped without notice.
        if (!currentList.contains(yyyymmdd) && currentList.size <= 2) {
            currentList.add(yyyymmdd)
            Prefs.putString(yuruHealthPointAdviceDates, Gson().toJson(currentList))
        }
    }

    override fun isNewYearCp2020ShownOn(dayId: String): Boolean {
        // Checks key presence only, so setNewYearCp2020ShownOn(day, false) still makes this true
        // for that day.
        return Prefs.contains(newYearCp2020ShowPrefix + dayId)
    }

    override fun hasNewYearCp2020EntryOn(dayId: String): Boolean {
        // Also presence-based: any stored boolean for that day counts as an entry.
        return Prefs.contains(newYearCp2020EntryPrefix + dayId)
    }

    override fun setNewYearCp2020ShownOn(dayId: String, value: Boolean) {
        Prefs.putBoolean(newYearCp2020ShowPrefix + dayId, value)
    }

    override fun setNewYearCp2020EntryOn(dayId: String, value: Boolean) {
        Prefs.putBoolean(newYearCp2020EntryPrefix + dayId, value)
    }

    override fun getNewYearCp2020FcmValue(): String {
        return Prefs.getSharedData(newYearCp2020Fcm)
    }

    override fun setNewYearCp2020Fcm(flag: String) {
        Prefs.putString(newYearCp2020Fcm, flag)
    }

    override fun getRecordAddFoodAlertTime(): String {
        // Reads through keyValueStore via getString, not Prefs, and gives empty text when absent.
        return getString(recordAddFoodAlertTime)
    }

    /**
     * Public accessor for the meal record counter used by recordMealRecord. A missing key reads as
     * Prefs.getLong's default.
     */
    val reminderMealRecordCountValue: Long
        get() {
            return Prefs.getLong(reminderMealRecordCount)
        }

    override fun setFenteVioShowed(value: String) {
        Prefs.putString("FenteVioShowed", value)
    }

    override fun getFenteVioShowed(): String {
        return Prefs.getSharedData("FenteVioShowed")
    }

    override fun getBadge7DaysActiveStepValue(): ShowStep {
        // Both badge step getters fall back to ShowStep.INITIALIZE's step for missing or
        // non-numeric text.
        val st = Prefs.getSharedData(badge7DaysActiveStep).toIntOrNull()
        return ShowStep.fromStep(st ?: ShowStep.INITIALIZE.step)
    }

    override fun setBadge7DaysActiveStepState(value: ShowStep) {
        Prefs.putString(badge7DaysActiveStep, value.step.toString())
    }

    override fun getBadge7DaysCompleteStepValue(): ShowStep {
        val st = Prefs.getSharedData(badge7DaysCompleteStep).toIntOrNull()
        return ShowStep.fromStep(st ?: ShowStep.INITIALIZE.step)
    }

    override fun setBadge7DaysCompleteStepState(value: ShowStep) {
        Prefs.putString(badge7DaysCompleteStep, value.step.toString())
    }

    /**
     * Parses text read from keyValueStore, which is empty when absent. What empty or malformed
     * text yields is decided by DateStampParser.parse.
     */
    override fun getRegistrationDate(): DateStamp? = DateStampParser.parse(
        getString("KEY_REGISTRATION_DATE")
    )
    /**
     * Writes the stamp's value text, or null for a null stamp, through putKeyValue to
     * keyValueStore.
     */
    override fun setRegistrationDate(registrationDate: DateStamp?) {
        putKeyValue(
            "KEY_REGISTRATION_DATE",
            registrationDate?.value
        )
    }

    /**
     * Public write into keyValueStore, the same store that getString and removeString use.
     */
    fun putKeyValue(key: String, value: String?) {
        keyValueStore.putString(key, value)
    }

    /**
     * The stored text, possibly empty, goes straight to fromJsonString, which decides the result
     * when nothing was saved.
     */
    override fun getHealthConnectTokenCacheValue(): HealthConnectTokenCache = HealthConnectTokenCache.fromJsonString(
        Prefs.getSharedData(healthConnectTokenCache)
    )
    override fun setHealthConnectTokenCache(value: HealthConnectTokenCache) {
        Prefs.putString(healthConnectTokenCache, value.toJsonString())
    }

    override fun getImageCacheDate(): Long = Prefs.getLong("image_cache_date")
    override fun setImageCacheDate(value: Long) = Prefs.putLong("image_cache_date", value)

    override fun getImageCacheClearVersionCode(): Long {
        val version = Prefs.getSharedData("imageCacheClearVersionCode")
        // Empty text reads as 0. Values written by setImageCacheClearVersionCode are decimal text
        // that toLong parses back.
        if (TextUtils.isEmpty(version)) {
            return 0L
        }
        return version.toLong()
    }

    override fun setImageCacheClearVersionCode(value: Long) {
        Prefs.putString("imageCacheClearVersionCode", value.toString())
    }

    override fun hasGroupCodeValue(): Boolean {
        // Presence check through a Prefs() instance rather than the Prefs calls used elsewhere. A
        // stored false still counts as present.
        return Prefs().containsKey(hasGroupCode)
    }

    override fun setHasGroupCode(value: Boolean) {
        Prefs.putBoolean(hasGroupCode, value)
    }

    override fun hasRatingShowedVersion(): Boolean {
        // The rating flag is kept in AppSettings as a version code, and any nonzero value means
        // shown. setRatingShowedVersion(true) stores the current version code and false stores 0.
        return AppSettings.getLong("rating_showed_version_code", 0L) != 0L
    }

    override fun setRatingShowedVersion(value: Boolean) {
        AppSettings.putLong("rating_showed_version_code", if (value) { AppSettings.getVersionCode() } else { 0L })
    }

    override fun isEnableMyMenu(): Boolean {
        // On only when the stored text is exactly "1". A missing key or any other text reads as
        // off.
        return Prefs().getString(enableMyMenu) == "1"
    }

    override fun getPremiumTrialCount(): Int {
        val count = Prefs.getSharedData(premiumTrial)
        // Stored as text, and missing or non-numeric text reads as 0.
        return count.toIntOrNull() ?: 0
    }

    override fun setPremiumTrialCount(count: Int) {
        Prefs.putString(premiumTrial, count.toString())
    }

    override fun setPremiumPending(value: Boolean) {
        Prefs.putBoolean("isPremiumPending", value)
    }

    override fun setPremiumPresentDate(value: DateStamp) {
        Prefs.putString("premiumPresentDate", value.value)
    }

    override fun setRegistrationCompleted(value: Boolean) {
        Prefs.putBoolean("isRegistrationCompleted", value)
    }

    override fun clearRegistrationState() {
        // Removes only the pending flag. premiumPresentDate and isRegistrationCompleted stay
        // stored.
        Prefs.remove("isPremiumPending")
    }

    override fun isGoalPeriodNoticeShown(): Boolean = Prefs.getBoolean("isShowedGoalPeriodNotice")

    override fun setGoalPeriodNoticeShown(value: Boolean) {
        Prefs.putBoolean("isShowedGoalPeriodNotice", value)
    }

    override fun isNotInTrial(): Boolean {
        // True for any plan other than Trial. On Trial it is true only once the food search result
        // complete flag is set, so Trial with that flag false gives false.
        return getPremiumStatus() != PlanTier.Trial || isFoodSearchResultComplete()
    }

    override fun isEnableMealImageAnalysis(): Boolean {
        // Uses the same key and "1" test as isMealImageAnalysisAvailable, which adds a plan check.
        return Prefs.getSharedData(enableMealImageAnalysis) == "1"
    }

    override fun isMealImageAnalysisAvailable(): Boolean {
        // Needs both the stored "1" and a Free plan. Trial or any other tier gives false even when
        // the flag is on.
        return Prefs.getSharedData("enable_mealimgana") == "1" &&
                getPremiumStatus() == PlanTier.Free
    }

    override fun setEnableMealImageAnalysis(value: Boolean) {
        // Writes the text form that both readers compare with "1".
        Prefs.putString(enableMealImageAnalysis, if (value) "1" else "0")
    }

    override fun getNickname(): String {
        return Prefs.getSharedData("nickname")
    }

    override fun getTodayFormat2(): String {
        // Today's yyyyMMdd text, the form that every same-day check in this class compares
        // against.
        return DateFormatter.getTodayFormat("yyyyMMdd")
    }

    override fun getWelcomeShow(): String? {
        return Prefs.getSharedData("welcomeshow")
    }

    override fun getCounterOne(): Int {
        return AppSettings.getCounterOne()
    }

    override fun getCounterTwo(): Int {
        return AppSettings.getCounterTwo()
    }

    override fun getCounterThree(): Int {
        return AppSettings.getCounterThree()
    }

    override fun setPremiumStatus(value: PlanTier) {
        // Stores the tier's value text first, then passes the tier to the analytics tracker from
        // AppContainer. planTier assignments reach here too.
        Prefs.putString("premium_status", value.value)
        (AppContainer.getInstance().userEventLog.get() as AnalyticsTracker).setUser(value)
    }

    override fun getPremiumStatus(): PlanTier {
        // The raw stored text goes to PlanResolver.parsePlan, which chooses the tier, including
        // for a missing value.
        return PlanResolver.parsePlan(Prefs().getString("premium_status"))
    }

    override fun getString(key: String): String {
        // Empty text replaces a null from keyValueStore, so callers of this method never get null.
        return keyValueStore.getString(key) ?: ""
    }

    override fun removeString(key: String) {
        keyValueStore.removeString(key)
    }

    /**
     * Each read builds a Gson and parses the key's text into the captured Type, so generic and
     * nullable types such as List<String> keep their shape. A missing key, or text Gson parses to
     * null, gives defaultValue. Each write stores the Gson text of the value, which is JSON null
     * for a null.
     */
    private class Stored<T>(private val key: String, private val defaultValue: T, private val type: Type) :
        ReadWriteProperty<Any, T> {
        override fun getValue(thisRef: Any, property: KProperty<*>): T =
            Prefs.getString(key)?.let { Gson().fromJson<T>(it, type) } ?: defaultValue

        override fun setValue(thisRef: Any, property: KProperty<*>, value: T) =
            Prefs.putString(key, Gson().toJson(value))
    }

    /**
     * Reified T lets the anonymous TypeToken capture the full declared type of each property,
     * which Stored needs to hand to Gson.
     */
    private inline fun <reified T> stored(key: String, defaultValue: T) =
        Stored(key, defaultValue, object : TypeToken<T>() {}.type)

    // app.data.KeyValueStore: the campaign flags; currentKey is the campaign's FCM value.
    override var currentKey: String?
        get() = getNewYearCp2020FcmValue()
        set(value) = setNewYearCp2020Fcm(value ?: "")

    override fun putBooleanIfAbsent(key: String, value: Boolean) {
        // Only the first write for a key takes effect. Later calls keep the existing value even
        // when the new one differs.
        if (!Prefs.contains(key)) Prefs.putBoolean(key, value)
    }

    override fun putBoolean(key: String, value: Boolean) = Prefs.putBoolean(key, value)

    /**
     * No default is passed, so a missing key reads as Prefs.getBoolean's own default.
     */
    override fun getBoolean(key: String): Boolean = Prefs.getBoolean(key)

    override fun containsKey(key: String): Boolean = Prefs.contains(key)

    override fun setDiaryTitle(value: String) = Prefs.putString("diary_title", value)

    override fun setDiaryBody(value: String) = Prefs.putString("diary_body", value)
}
