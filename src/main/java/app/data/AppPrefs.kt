/*
 * Declares the app's stored preferences: settings, device and login tokens, feature flags,
 * tutorial and dialog-shown flags, counters and cached typed state. Most entries are either a
 * property or a getter and setter pair over one value. Read-only vals expose values that callers
 * cannot set through this interface. The interface fixes only names and types, including which
 * values may be null; storage is left to implementations.
 */
package app.data

import app.billing4.TaskStatus
import app.date.DateStamp
import app.dorvilix.MealReminderSettings
import app.dorvilix.DailyMealStatus
import app.dorvilix.HomeGuideStep
import app.dorvilix.SetupStep
import app.dorvilix.ShowStatus
import app.dorvilix.ShowStep
import app.subscription.PlanTier
import com.evrerix.teltaria.domain.models.cache.HealthConnectTokenCache

/**
 * Callers reach stored app state through this interface, so adding a member here requires every
 * implementation to add it too.
 */
interface AppPrefs {
    var serverUrl: String
    var isLoggedIn: Boolean
    var isLocked: Boolean
    /**
     * isUpdateRequired, isNewInstall, previousVersion and appVersion are read-only here and cannot
     * be set through this interface.
     */
    val isUpdateRequired: Boolean
    var isFirstRun: Boolean
    val isNewInstall: Boolean
    val previousVersion: String
    val appVersion: String
    /**
     * deviceToken, registrationId and fcmToken are separate non-nullable Strings, so an unset
     * value must still be some String.
     */
    var deviceToken: String
    var pushEnabled: Boolean
    var registrationId: String
    var fcmToken: String
    var email: String
    /**
     * The typed state properties from here down are nullable, so a read may return null.
     */
    var lastShowStep: ShowStep?
     var showStep: ShowStep?
    var showStatus: ShowStatus?
    var homeGuideStep: HomeGuideStep?
    var dailyMealStatus: DailyMealStatus?
    var healthConnectToken: HealthConnectTokenCache?
    var setupStep: SetupStep?
    var dateStamp: DateStamp?
    var taskStatus: TaskStatus?
    var mealReminderSettings: MealReminderSettings?
    var autoLogin: Boolean
    var countryCode: String
    var languageCode: String
    var isBetaOptIn: Boolean
    var isChecked: Boolean
    var isAdsEnabled: Boolean
    var firstLaunchTime: Long
    var installTime: Long
    var uuid: String
    var userToken: String
    var isProMode: Boolean
    /**
     * planTier is nullable, while getPremiumStatus returns a non-null PlanTier, so callers of the
     * two handle absence differently.
     */
    var planTier: PlanTier?
    var isBiometricOn: Boolean
    var isGuestMode: Boolean
    var isRemindLater: Boolean
    var isNewsSeen: Boolean
    var showPrompt: Boolean
    var isRatingShown: Boolean
    var isTutorialDone: Boolean
    var isOnboardingShown: Boolean
    var isDisclaimerSeen: Boolean
    var isShowBanner: Boolean
    /**
     * sessionCount is writable, while launchCount, retryCount and badgeCount are read-only here.
     */
    var sessionCount: Int
    val launchCount: Int
    var isMailOptIn: Boolean
    var lastLoginTime: Long
    val retryCount: Int
    var isAdOptOut: Boolean
    var isLimitAdTracking: Boolean
    val isHasPartnerPremium: Boolean
    val debugMode: Boolean
    val demoMode: Boolean
    var showTutorial: Boolean
    /**
     * sessionId is the only nullable String property in this interface.
     */
    val sessionId: String?
    var expireTime: Long
    var cacheTime: Long
    var isSyncNeeded: Boolean
    var isReviewed: Boolean
    val badgeCount: Int
    var isNotifyEnabled: Boolean
    /**
     * favorites is a read-only List<String>, and no setter for it is declared.
     */
    val favorites: List<String>
    var isPromoShown: Boolean
    var isMealReminderOn: Boolean
    var isWelcomeShown: Boolean
    var isSkipOnboarding: Boolean

     /**
      * Writes an Int under a key that the caller names.
      */
     fun saveValue(key: String, value: Int)

     /**
      * The matching setter, setTutorialLookupSearchResult, is declared further down among the
      * other tutorial pairs.
      */
     fun isTutorialLookupSearchResult(): Boolean

     /**
      * logout, clearSession, clearCache and resetCounters take no arguments; what each removes is
      * decided by the implementation.
      */
     fun logout()

     fun clearSession()

     fun clearCache()

     fun resetCounters()

    /**
     * Takes a day string, named as yyyymmdd, and a count for that day.
     */
    fun recordMealRecord(yyyymmdd: String, count: Int)
    fun isIntroLookup(): Boolean
    fun setIntroLookup(value: Boolean)
    /**
     * Getters whose names end in Value or Text pair with setters that drop the suffix, as
     * getStoredValueText pairs with setStoredValue.
     */
    fun getStoredValueText(): String
    fun setStoredValue(value: String)
    fun getChallengeStatusValue(): TaskStatus
    fun setChallengeStatus(value: TaskStatus)
    fun hasChallengeCompleteKey(): Boolean
    fun setChallengeCompleteShown(value: Boolean)
    /**
     * The micro survey step is held as a ShowStatus, and its last date is held separately as a
     * String.
     */
    fun getPhotoAnalyzeMicroSurveyStepState(): ShowStatus
    fun setPhotoAnalyzeMicroSurveyStep(value: ShowStatus)
    fun getPhotoAnalyzeMicroSurveyLastDateText(): String
    fun setPhotoAnalyzeMicroSurveyLastDate(value: String)
    fun getAllDataCalcTimeValue(): String
    fun setAllDataCalcTime(value: String)
    /**
     * Record counts are kept as Long and calculation times as String.
     */
    fun getMyGraphAllDataRecordNumValue(): Long
    fun setMyGraphAllDataRecordNum(value: Long)
    fun getMedicalDataCalcTimeValue(): String
    fun setMedicalDataCalcTime(value: String)
    fun getMyPressureDailyDataRecordNumValue(): Long
    fun setMyPressureDailyDataRecordNum(value: Long)
    fun isSearchResultPfcShown(): Boolean
    fun setSearchResultPfcShown(value: Boolean)
    fun getDenyRecommendResetGoals(): Boolean
    fun setDenyRecommendResetGoals(value: Boolean)
    fun isPlanSettingShownValue(): Boolean
    fun setPlanSettingShown(value: Boolean)
    /**
     * These two flags are written by update methods that take no argument, so the value stored is
     * chosen by the implementation.
     */
    fun isSameAsLastUpdateHomeDateSet(): Boolean
    fun updateSameAsLastUpdateHomeDate()
    fun isForceUpdateDialogShownToday(): Boolean
    fun updateForceUpdateDialogShownToday()
    fun isWeightVisible(): Boolean
    fun setWeightVisible(value: Boolean)
    fun isTeachMultiTipsShown(): Boolean
    fun setTeachMultiTipsShown(value: Boolean)
    fun isSingleSearchUsed(): Boolean
    /**
     * The setter is named setUseSingleSearch rather than setSingleSearchUsed.
     */
    fun setUseSingleSearch(value: Boolean)
    /**
     * Both the getter and the setter are nullable, so null can be written and read back.
     */
    fun getNearExpiredSkuNotRenewingValue(): String?
    fun setNearExpiredSkuNotRenewing(value: String?)
    fun getDaysUntilPremiumExpiredValue(): Long
    fun setDaysUntilPremiumExpired(value: Long)
    /** Rating prompt state read by SubscriptionGate: recorded-day counts, pause and pending flags. */
    fun weekOneCount(): Int
    /**
     * Only readers are declared for these counts and flags; no setter for them appears in this
     * interface.
     */
    fun weekTwoCount(): Int
    fun twoWeekCount(): Int
    fun isPaused(): Boolean
    fun hasPendingPrompt(): Boolean
    fun isFirstThreeMealRecordDialogShown(): Boolean
    fun setFirstThreeMealRecordDialog(value: Boolean)
    /**
     * The paired device address is held as a non-null String.
     */
    fun getPairedBodyCompositionMacValue(): String
    fun setPairedBodyCompositionMac(value: String)
    fun hasAchievedGoal(): Boolean
    fun setHasAchievedGoal(value: Boolean)
    /**
     * Uses HomeGuideStep, the same type as the nullable homeGuideStep property, but returns it
     * non-null.
     */
    fun getHomeFabState(): HomeGuideStep
    fun setHomeFabState(value: HomeGuideStep)
    fun isTutorialMealSearchTextField(): Boolean
    fun setTutorialMealSearchTextField(value: Boolean)
    fun isTutorialMealSearchButtonValue(): Boolean
    fun setTutorialMealSearchButton(value: Boolean)
    fun isTutorialMealSearchOpenResult(): Boolean
    fun setTutorialMealSearchOpenResult(value: Boolean)
    fun isTutorialFoodSearchToggle(): Boolean
    fun setTutorialFoodSearchToggle(value: Boolean)
    fun isTutorialFoodMenuLayout(): Boolean
    fun setTutorialFoodMenuLayout(value: Boolean)
    fun isFoodSearchResultComplete(): Boolean
    fun setFoodSearchResultComplete(value: Boolean)
    fun isLookupMicroSurveyShown(): Boolean
    fun setLookupMicroSurvey(value: Boolean)
    fun isTutorialSearchResultPfcShownValue(): Boolean
    fun setTutorialSearchResultPfcShown(value: Boolean)
    fun isTutorialBodyCompositionMonitor(): Boolean
    fun setTutorialBodyCompositionMonitor(value: Boolean)
    /**
     * Setter for isTutorialLookupSearchResult, which is declared near the top.
     */
    fun setTutorialLookupSearchResult(value: Boolean)
    fun isTutorialMultiPhotoPage(): Boolean
    fun setTutorialMultiPhotoPage(value: Boolean)
    fun isTutorialHomeMultiPhoto(): Boolean
    fun setTutorialHomeMultiPhoto(value: Boolean)
    fun isTutorialHomeLookupButton(): Boolean
    fun setTutorialHomeLookupButton(value: Boolean)
    fun isTutorialHomeCourseSetting(): Boolean
    fun setTutorialHomeCourseSetting(value: Boolean)
    fun isTutorialNutritionDetail(): Boolean
    fun setTutorialNutritionDetail(value: Boolean)
    fun isTutorialCourseResetButton(): Boolean
    /**
     * The setter for isTutorialCourseResetButton is named setCourseResetButtonPlaceholder.
     */
    fun setCourseResetButtonPlaceholder(value: Boolean)
    /**
     * Resets tutorial state as a whole; the individual tutorial setters remain available for
     * single flags.
     */
    fun resetTutorial()
    fun isTrialEligible(): Boolean
    fun setTrialEligible(value: Boolean)
    fun getYuruHealthPointMicroSurveyValue(): Boolean
    fun setYuruHealthPointMicroSurvey(value: Boolean)
    fun getLastHealthPointValue(): String
    fun setLastHealthPoint(value: String)
    /**
     * Clears the health point state, alongside the separate set methods for the micro survey flag
     * and last point.
     */
    fun clearYuruHealthPointState()
    fun isReminderTutorialShown(): Boolean
    fun setReminderTutorialShown(value: Boolean)
    fun getReminderTutorialStepState(): SetupStep
    fun setReminderTutorialStep(value: SetupStep)
    /**
     * The getter may return null, but setReminder3MealsSetting takes only a non-null
     * MealReminderSettings.
     */
    fun getReminder3MealsSetting(): MealReminderSettings?
    fun getDinnerTimeSetting(): String?
    fun setReminder3MealsSetting(reminder3MealsSetting: MealReminderSettings)
    fun getReminderMealsRecordValue(): DailyMealStatus
    fun setReminderMealsRecord(reminderMealsRecord: DailyMealStatus)
    /**
     * Returns a MutableList; addYuruHealthPointAdviceDate appends one day string named as
     * yyyymmdd.
     */
    fun getYuruHealthPointAdviceDatesList(): MutableList<String>
    fun addYuruHealthPointAdviceDate(yyyymmdd: String)
    /**
     * Shown and entry flags are kept per dayId, so each day has its own pair of values.
     */
    fun isNewYearCp2020ShownOn(dayId: String): Boolean
    fun hasNewYearCp2020EntryOn(dayId: String): Boolean
    fun setNewYearCp2020ShownOn(dayId: String, value: Boolean)
    fun setNewYearCp2020EntryOn(dayId: String, value: Boolean)
    fun getNewYearCp2020FcmValue(): String
    fun setNewYearCp2020Fcm(flag: String)
    fun getRecordAddFoodAlertTime(): String
    /**
     * The FenteVio shown value is held as a String, not a Boolean.
     */
    fun setFenteVioShowed(value: String)
    fun getFenteVioShowed(): String
    fun getBadge7DaysActiveStepValue(): ShowStep
    fun setBadge7DaysActiveStepState(value: ShowStep)
    fun getBadge7DaysCompleteStepValue(): ShowStep
    fun setBadge7DaysCompleteStepState(value: ShowStep)
    /**
     * Both the getter and the setter take a nullable DateStamp.
     */
    fun getRegistrationDate(): DateStamp?
    fun setRegistrationDate(registrationDate: DateStamp?)
    /**
     * Returns non-null, while the healthConnectToken property is nullable.
     */
    fun getHealthConnectTokenCacheValue(): HealthConnectTokenCache
    fun setHealthConnectTokenCache(value: HealthConnectTokenCache)
    fun getImageCacheDate(): Long
    fun setImageCacheDate(value: Long)
    fun getImageCacheClearVersionCode(): Long
    fun setImageCacheClearVersionCode(value: Long)
    fun hasGroupCodeValue(): Boolean
    fun setHasGroupCode(value: Boolean)
    fun hasRatingShowedVersion(): Boolean
    fun setRatingShowedVersion(value: Boolean)
    fun isEnableMyMenu(): Boolean
    fun getPremiumTrialCount(): Int
    fun setPremiumTrialCount(count: Int)
    /** Set when a registration is sent; the guide screen clears it. */
    fun setPremiumPending(value: Boolean)
    fun setPremiumPresentDate(value: DateStamp)
    fun setRegistrationCompleted(value: Boolean)
    /** Ends a registration in progress: clears the pending flag set by setPremiumPending. */
    fun clearRegistrationState()
    fun isGoalPeriodNoticeShown(): Boolean
    fun setGoalPeriodNoticeShown(value: Boolean)
    /**
     * isNotInTrial has no setter here, unlike setTrialEligible.
     */
    fun isNotInTrial(): Boolean
    fun isEnableMealImageAnalysis(): Boolean
    fun isMealImageAnalysisAvailable(): Boolean
    fun setEnableMealImageAnalysis(value: Boolean)
    fun getNickname(): String
    fun getTodayFormat2(): String
    fun getWelcomeShow(): String?
    fun getCounterOne(): Int
    fun getCounterTwo(): Int
    fun getCounterThree(): Int
    /**
     * Pairs with getPremiumStatus, which returns a non-null PlanTier.
     */
    fun setPremiumStatus(value: PlanTier)
    fun getPremiumStatus(): PlanTier
    fun isAbTestDisabled(): Boolean
    fun clearOverrides()
    fun setDebugMenuEnabled(value: Boolean)
    fun setDebugToastEnabled(value: Boolean)
    /**
     * setDebugMode is a method, while debugMode above is a read-only property.
     */
    fun setDebugMode(value: Boolean)
    fun isWeekCalendarEnabled(): Boolean
    /**
     * Only setters are declared for the diary title and body.
     */
    fun setDiaryTitle(value: String)
    fun setDiaryBody(value: String)
}
