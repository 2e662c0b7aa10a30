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
     * Stores "1" for true and null for false, so isConnected reads true only when "1" was written.
     */
    private fun saveConnected(value: Boolean) {
        LegacyPrefsWrapper().putString("connected", if (value) "1" else null)
    }
    private val hasGoalKey by lazy {
        "keyHasGoal"
    }
    private val authInfo = encryptedUserAuthInfo

    // Token getters delegated to encryptedUserAuthInfo
    override val userToken: String?
        get() = authInfo.userToken
    override val teltariaToken: String?
        get() = authInfo.teltariaToken
    override val accessToken: String?
        get() = authInfo.accessToken
    override val refreshToken: String?
        get() = authInfo.refreshToken
    override val idToken: String?
        get() = authInfo.idToken
    override val secret: String?
        get() = authInfo.secret
    override val cookie: String?
        get() = authInfo.cookie
    override val nonce: String?
        get() = authInfo.nonce
    override val state: String?
        get() = authInfo.state
    override val scope: String?
        get() = authInfo.scope

    // Label setter delegated to encryptedUserAuthInfo
    override fun setLabel(label: String?) {
        authInfo.setLabel(label)
    }
    override val tag: String?
        get() = authInfo.tag
    override val label: String?
        get() = authInfo.label
    override val locale: String?
        get() = authInfo.locale

    // Keys removed from Prefs by deleteAll, after the encrypted auth info is cleared
    companion object {
        private val clearedKeys = arrayListOf(
            "userId"
        )
    }

    /**
     * Clears the encrypted tokens first, then each plain pref listed in clearedKeys.
     */
    override fun deleteAll() {
        authInfo.deleteAll()
        for (key in clearedKeys) {
            Prefs.remove(key)
        }
    }

    /**
     * A null info or user still runs every step, writing null tokens, empty strings and false or
     * zero flags over the previous values.
     */
    override fun saveLoginInfo(info: AuthLoginEntity?) {
        authInfo.setUserToken(info?.user_token)
        authInfo.setTeltariaToken(info?.teltaria_token)
        val flags = AppContainer.getInstance().appPrefsProvider().get() as AppPrefs
        val u = info?.user
        LegacyPrefsWrapper.savePrefsWithNullCheck(hasGoalKey, u?.has_goal)
        // Only the exact string "1" sets the group code flag; null or any other value clears it.
        flags.setHasGroupCode(u?.has_group_code == "1")

        // A null user gives newStatus "", so the "1" to "0" check below cannot fire then.
        val oldStatus = Prefs.getString("premium_status")
        val newStatus = u?.premium_status ?: ""


        // Flag showOtameshiEnd when the premium status changes from "1" to "0"
        if ("1" == oldStatus && "0" == newStatus) {
            Prefs.putBoolean("showOtameshiEnd", true)
        }

        Prefs.putString("nickname", u?.nickname ?: "")
        Prefs.putString("pr", u?.pr ?: "")
        Prefs.putString("avatar_url", u?.avatar_url ?: "")
        Prefs.putString("height", u?.height ?: "")
        Prefs.putString("sex", u?.sex ?: "")
        
        // Parse plan type from premium_status
        val planType = PlanResolver.parsePlan(newStatus)
        flags.setPlan(planType)
        
        // A missing or non-numeric trial value is stored as 0, e.g. "14" -> 14, "abc" -> 0.
        val trialDays = u?.premium_trial?.toIntOrNull() ?: 0
        flags.setPremiumTrial(trialDays)
        
        Prefs.putString("premium_by_giabsubs", u?.premium_by_giabsubs ?: "")
        Prefs.putString("premium_giabsubs_expires", u?.premium_giabsubs_expires ?: "")
        Prefs.putString("premium_enable_giabsubs", u?.premium_enable_giabsubs ?: "")
        Prefs.putString("age", u?.age ?: "")
        Prefs.putString("ad_status", u?.ad_status ?: "")
        Prefs.putString("diary_status", u?.diary_status ?: "")
        Prefs.putString("info", u?.info ?: "")
        Prefs.putString("info-community", u?.info_community ?: "")
        flags.setMealImageAnalysis(u?.enable_mealimgana == "1")
        Prefs.putString("enable_mymenu", u?.enable_mymenu ?: "")
        Prefs.putString("init_password", u?.init_password ?: "")
        flags.setChallengeStatus(TaskStatus.fromCode(u?.challenge_status))
        Prefs.putString("userId", u?.id ?: "")
        // True only when enable_cokeon is exactly "1"; null gives false.
        Prefs.putBoolean("coke_on_enable", TextUtils.equals(u?.enable_cokeon ?: null, "1"))

        // Log cokeon_beacons from server entity
        run {
            try {
                // Null entries become empty strings, e.g. ["a", null, "b"] -> "a, , b".
                val beaconsStr = u?.cokeon_beacons?.joinToString(", ") { it ?: "" } ?: ""
                if (beaconsStr.isNotEmpty()) {
                    Log.i("BeaconManager", "cokeon_beacons -> $beaconsStr")
                }
            } catch (e: Exception) {
                // Errors here are logged and swallowed so the analytics event below is still
                // tracked.
                Logger.logError(e, e.message)
            }
        }

        (AppContainer.getInstance()
            .analyticsTrackerProvider().get() as AnalyticsTracker).track(AnalyticsEvent.AbConfigEvent())
    }

    override fun getUserIdPref(): String? {
        return Prefs.getString("userId")
    }

    override fun getSessionKey(): String? {
        return Prefs.getSessionKey()
    }
    override fun isConnected(): Boolean {
        return "1" == LegacyPrefsWrapper().getString("connected")
    }

    override fun setConnectedValue(value: String?) {
        // Any value other than "1", including null, clears the connected flag.
        saveConnected("1" == value)
    }

    override fun saveTokens(accessToken: String?, refreshToken: String?) {
        authInfo.setAccessToken(accessToken)
        authInfo.setRefreshToken(refreshToken)
        // Connected only when both tokens are non-null and non-empty; otherwise the flag is
        // cleared.
        saveConnected(!accessToken.isNullOrEmpty() && !refreshToken.isNullOrEmpty())
    }
    override fun saveSessionTokens(idToken: String?, secret: String?, cookie: String?) {
        authInfo.setIdToken(idToken)
        authInfo.setSecret(secret)
        authInfo.setCookie(cookie)
    }
    override fun saveStateTokens(nonce: String?, state: String?, scope: String?) {
        authInfo.setNonce(nonce)
        authInfo.setState(state)
        authInfo.setScope(scope)
    }
    override fun saveHasGoal(hasGoal: Boolean) {
        // False is stored as "", which isHasGoal reads as false because only "1" counts.
        LegacyPrefsWrapper.savePrefsWithNullCheck(hasGoalKey, if (hasGoal) "1" else "")
    }

    override fun isHasGoal(): Boolean {
        return "1" == Prefs.getString(hasGoalKey)
    }
    override fun saveTagAndLocale(tag: String?, locale: String?) {
        authInfo.setTag(tag)
        authInfo.setLocale(locale)
    }
}
