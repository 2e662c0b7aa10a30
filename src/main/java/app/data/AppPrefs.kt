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
 * isLoggedIn also appears in UserPrefs, and email in SessionTokenStore, where it is read-only.
 * These are separate properties, and nothing here keeps them in agreement.
 */
interface AppPrefs {
    var serverUrl: String
    var isLoggedIn: Boolean
    var isLocked: Boolean
    val isUpdateRequired: Boolean
    var isFirstRun: Boolean
    val isNewInstall: Boolean
    val previousVersion: String
    val appVersion: String
    var deviceToken: String
    var pushEnabled: Boolean
    var registrationId: String
    var fcmToken: String
    var email: String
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
    var sessionCount: Int
    /**
     * launchCount, retryCount and badgeCount are read-only here, so callers cannot set them
     * through this interface.
     */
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
     * sessionId is read-only here, although SessionTokenStore exposes a writable sessionId.
     */
    val sessionId: String?
    var expireTime: Long
    var cacheTime: Long
    var isSyncNeeded: Boolean
    var isReviewed: Boolean
    val badgeCount: Int
    var isNotifyEnabled: Boolean
    val favorites: List<String>
    var isPromoShown: Boolean
    var isMealReminderOn: Boolean
    var isWelcomeShown: Boolean
    var isSkipOnboarding: Boolean

     /**
      * Only Int values can be written by key through this interface.
      */
     fun saveValue(key: String, value: Int)

     fun isTutorialLookupSearchResult(): Boolean

     fun logout()

     fun clearSession()

     fun clearCache()

     fun resetCounters()
}
