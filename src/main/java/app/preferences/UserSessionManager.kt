/*
 * Implements SessionTokenStore by spreading one user's session over several stores: credentials
 * and tokens go to the TokenStore passed in, profile fields go to Prefs, and the connected flag
 * and hasGoal go through LegacyPrefsWrapper. Typed feature values go to AppContainer's
 * systemFlags. saveLogin is the main write path: it copies a login response into all of these
 * stores and then tracks an AbConfigEvent. The set* methods overwrite single credential groups,
 * and deleteAll clears the TokenStore and the keys listed in clearedKeys.
 */
package app.preferences

import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import android.text.TextUtils
import android.util.Log
import app.billing4.TaskStatus
import app.data.AppPrefs
import app.data.SessionTokenStore
import app.data.TokenStore
import app.di.AppContainer
import app.subscription.PlanResolver
import com.evrerix.teltaria.domain.models.api.entity.AuthLoginEntity
import io.Logger

class UserSessionManager(
    encryptedUserAuthInfo: TokenStore,
    ) : SessionTokenStore {
    /**
     * Writes "1" for true and null for false through a new LegacyPrefsWrapper; docomoLogin's
     * getter treats anything but "1", the null included, as false.
     */
    private fun saveConnected(value: Boolean) {
        LegacyPrefsWrapper().putString("connected", if (value) "1" else null)
    }
    private val hasGoalKey by lazy {
        "keyHasGoal"
    }
    /**
     * Every credential property below reads and writes straight through this store, with no copy
     * cached in this class.
     */
    private val authInfo = encryptedUserAuthInfo

    // Tokens and login credentials delegated to encryptedUserAuthInfo
    override var authToken: String?
        get() = authInfo.teltariaToken
        set(value) { authInfo.teltariaToken = value }
    override val userToken: String?
        get() = authInfo.userToken
    override val socialId: String?
        get() = authInfo.sauthUser
    override val socialToken: String?
        get() = authInfo.sauthPass
    override val socialProvider: String?
        get() = authInfo.socialType
    override val docomoUserId: String?
        get() = authInfo.dauthUser
    override val docomoToken: String?
        get() = authInfo.dauthPass
    override val partnerSsoId: String?
        get() = authInfo.pauthUser
    override val partnerSsoToken: String?
        get() = authInfo.pauthPass
    override val partnerSsoSecret: String?
        get() = authInfo.partnerCode
    override val email: String?
        get() = authInfo.mail
    override val password: String?
        get() = authInfo.passwd
    override var passcode: String?
        get() = authInfo.passcode
        set(value) { authInfo.passcode = value }

    // Keys removed from Prefs by deleteAll, after the encrypted auth info is cleared
    companion object {
        private val clearedKeys = arrayListOf(
            "userId"
        )
    }

    /**
     * Clears the TokenStore first, then removes each key in clearedKeys from Prefs; profile
     * strings written by saveLogin under other keys are left in place.
     */
    override fun deleteAll() {
        authInfo.deleteAll()
        for (key in clearedKeys) {
            Prefs.remove(key)
        }
    }

    /**
     * A null info or null user is not rejected: both tokens become null, string fields are written
     * as "", flags set from "1" comparisons become false and the trial count becomes 0.
     */
    override fun saveLogin(info: AuthLoginEntity?) {
        authInfo.userToken = info?.user_token
        authInfo.teltariaToken = info?.teltaria_token
        val flags = AppContainer.getInstance().systemFlags.get()
        val u = info?.user
        LegacyPrefsWrapper.putOrRemove(hasGoalKey, u?.has_goal)
        // Only the exact string "1" turns this on; null, "0" or any other value turns it off.
        flags.setHasGroupCode(u?.has_group_code == "1")

        val oldStatus = Prefs.getString("premium_status")
        val newStatus = u?.premium_status ?: ""


        // Flag showOtameshiEnd when the premium status changes from "1" to "0"
        if ("1" == oldStatus && "0" == newStatus) {
            // Only this one transition sets the flag, and this method never sets it back to false.
            Prefs.putBoolean("showOtameshiEnd", true)
        }

        Prefs.putString("nickname", u?.nickname ?: "")
        Prefs.putString("pr", u?.pr ?: "")
        Prefs.putString("avatar_url", u?.avatar_url ?: "")
        Prefs.putString("height", u?.height ?: "")
        Prefs.putString("sex", u?.sex ?: "")
        
        // Parse plan type from premium_status
        val planType = PlanResolver.parsePlan(newStatus)
        flags.setPremiumStatus(planType)
        
        // A numeric string such as "14" gives 14; null, empty or non-numeric text such as "14d"
        // gives 0.
        val trialDays = u?.premium_trial?.toIntOrNull() ?: 0
        flags.setPremiumTrialCount(trialDays)
        
        Prefs.putString("premium_by_giabsubs", u?.premium_by_giabsubs ?: "")
        Prefs.putString("premium_giabsubs_expires", u?.premium_giabsubs_expires ?: "")
        Prefs.putString("premium_enable_giabsubs", u?.premium_enable_giabsubs ?: "")
        Prefs.putString("age", u?.age ?: "")
        Prefs.putString("ad_status", u?.ad_status ?: "")
        Prefs.putString("diary_status", u?.diary_status ?: "")
        Prefs.putString("info", u?.info ?: "")
        Prefs.putString("info-community", u?.info_community ?: "")
        flags.setEnableMealImageAnalysis(u?.enable_mealimgana == "1")
        Prefs.putString("enable_mymenu", u?.enable_mymenu ?: "")
        Prefs.putString("init_password", u?.init_password ?: "")
        flags.setChallengeStatus(TaskStatus.fromCode(u?.challenge_status))
        Prefs.putString("userId", u?.id ?: "")
        // True only when enable_cokeon is exactly "1"; a null value compares unequal and gives
        // false.
        Prefs.putBoolean("coke_on_enable", TextUtils.equals(u?.enable_cokeon ?: null, "1"))

        // Log cokeon_beacons from server entity
        run {
            // Any exception here is logged and swallowed, so a failure while building the log line
            // does not stop the analytics event below.
            try {
                // Null entries become empty strings, so ["a", null, "b"] logs as "a, , b"; a null
                // or empty list yields "" and nothing is logged.
                val beaconsStr = u?.cokeon_beacons?.joinToString(", ") { it ?: "" } ?: ""
                if (beaconsStr.isNotEmpty()) {
                    Log.i("BeaconManager", "cokeon_beacons -> $beaconsStr")
                }
            } catch (e: Exception) {
                Logger.logError(e, e.message)
            }
        }

        (AppContainer.getInstance()
            .analyticsTrackerProvider().get() as AnalyticsTracker).track(AnalyticsEvent.AbConfigEvent())
    }

    /**
     * Reads the id that saveLogin stored; deleteAll removes this key because it is in clearedKeys.
     */
    override val userId: String?
        get() = Prefs.getString("userId")

    override val sessionCookie: String?
        get() = Prefs.getSessionKey()

    /** The partner device (docomo) login; stored as "1", and cleared for false. */
    override var docomoLogin: Boolean
        get() = "1" == LegacyPrefsWrapper().getString("connected")
        set(value) = saveConnected(value)

    override fun setDocomo(userId: String, token: String) {
        authInfo.dauthUser = userId
        authInfo.dauthPass = token
        // Connected only when both values are non-empty; otherwise the flag is cleared.
        saveConnected(userId.isNotEmpty() && token.isNotEmpty())
    }

    /**
     * Unlike setDocomo, this method and setSocial only overwrite their three stored values and
     * leave the connected flag unchanged.
     */
    override fun setPartnerSso(userId: String, token: String, secret: String) {
        authInfo.pauthUser = userId
        authInfo.pauthPass = token
        authInfo.partnerCode = secret
    }

    override fun setSocial(userId: String, token: String, provider: String) {
        authInfo.sauthUser = userId
        authInfo.sauthPass = token
        authInfo.socialType = provider
    }

    /** False is stored as "", which reads as false because only "1" counts. */
    override var hasGoal: Boolean
        get() = "1" == Prefs.getString(hasGoalKey)
        set(value) = LegacyPrefsWrapper.putOrRemove(hasGoalKey, if (value) "1" else "")

    /**
     * Overwrites both values without checking for empty strings; no flag is updated.
     */
    override fun setEmailLogin(email: String, password: String) {
        authInfo.mail = email
        authInfo.passwd = password
    }
}
