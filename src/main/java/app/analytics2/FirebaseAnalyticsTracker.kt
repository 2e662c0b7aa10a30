/*
 * Fans each AnalyticsEvent out to several SDKs. The bundle part goes to Firebase, the repro part
 * to Repro, the segment part becomes an Adjust event, the adjust part is logged through the
 * Facebook AppEventsLogger, and the error part becomes a NewRelic custom event. Every Firebase
 * event first passes through logEventWithProperties, which refreshes user properties from AppPrefs
 * and Prefs and merges A/B test variants into the bundle. The Context comes from a weak reference
 * in AppContainer, so Firebase and Facebook logging stop without an error once it has been
 * cleared.
 */
package app.analytics2

import android.content.Context
import android.os.Bundle
import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import analytics.AppLogger
import app.data.AppPrefs
import app.di.AppContainer
import app.preferences.Prefs
import app.remoteconfig.RemoteConfigItem
import app.subscription.PlanTier
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.ParametersBuilder
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.newrelic.agent.android.NewRelic
import io.Logger
import io.repro.android.Repro
import jp.co.symetec.teltaria.debug.DebugEventLogger
import java.lang.ref.WeakReference

class FirebaseAnalyticsTracker(private val systemFlags: AppPrefs) : AnalyticsTracker {

    companion object {}

    /**
     * Keys for Firebase user properties; UserId is used only in the debug attribute bundle, and
     * NotificationEnabled only in setEnabled.
     */
    enum class UserProperty(val key: String) {
        UserStatus("user_status"),
        HasGroupCode("has_group_code"),
        UserProfile("user_profile"),
        UseTeltariaScale("use_teltaria_scale"),
        UserId("user_id"),
        PremiumStatus("premium_status"),
        NotificationEnabled("notification_enabled"),
    }

    /**
     * Each of the five parts is optional and handled on its own, so one event can reach several
     * SDKs, in the order shown.
     */
    override fun track(analyticsEvent: AnalyticsEvent) {
        analyticsEvent.bundle?.let { e ->
            logEventWithProperties(e.eventName, e.params)
        }

        // Empty params pick the name-only overload; otherwise the map is passed after an unchecked
        // cast.
        analyticsEvent.repro?.let { e ->
            if (e.params.isEmpty()) Repro.track(e.name) else Repro.track(e.name, e.params as Map<String, Any>)
        }

        analyticsEvent.segment?.let { rq ->
            val adjustEvent = AdjustEvent(rq.name)
            for ((k, v) in rq.params) {
                adjustEvent.addCallbackParameter(k, v)
            }
            Adjust.trackEvent(adjustEvent)
        }

        analyticsEvent.adjust?.let { e ->
            val ctx = (AppContainer.getInstance().weakContext.get() as WeakReference<*>).get() as Context? ?: return
            val fb = AppEventsLogger.newLogger(ctx)
            fb.logEvent(e.name)
        }

        analyticsEvent.error?.let { e ->
            if (e.params.isEmpty()) NewRelic.recordCustomEvent(e.name, null)
            else NewRelic.recordCustomEvent(e.name, e.params as Map<String, Any>)
        }
    }

    /**
     * A null bundle is replaced with an empty one because logEventWithProperties writes A/B
     * variants into it.
     */
    override fun logEvent2(eventName: String, bundle: Bundle?) {
        logEventWithProperties(eventName, bundle ?: Bundle())
    }

    /**
     * Only records the flag as a "1" or "0" user property; no Firebase collection setting is
     * changed here.
     */
    override fun setEnabled(enabled: Boolean) {
        val firebaseAnalytics = Firebase.analytics
        firebaseAnalytics.setUserProperty(UserProperty.NotificationEnabled.key, if (enabled) "1" else "0")
    }

    /**
     * An empty screen name or class name is left out of the screen_view parameters rather than
     * sent as an empty string.
     */
    override fun sendMetric(screenName: String, screenClass: AppLogger) {
        val firebaseAnalytics = Firebase.analytics
        val parameters = ParametersBuilder().apply {
            if (screenName.isNotEmpty()) param(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
            if (screenClass.name.isNotEmpty()) param(FirebaseAnalytics.Param.SCREEN_CLASS, screenClass.name)
        }
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, parameters.bundle)
        Logger.log("[analytics:firebase:screen_view] $screenClass -> $screenName")
    }

    /**
     * The same tier value goes to both Firebase and Repro.
     */
    override fun setUser(premiumStatus: PlanTier) {
        val firebaseAnalytics = Firebase.analytics
        firebaseAnalytics.setUserProperty(UserProperty.PremiumStatus.key, premiumStatus.value)
        Repro.setStringUserProfile(UserProperty.PremiumStatus.key, premiumStatus.value)
    }

    override fun flush() {
        Firebase.analytics.let {}
    }

    /**
     * User properties are set before logEvent so the event carries the current values; user_status
     * and user_profile are skipped when empty, leaving any earlier value in place, while the two
     * flags are always written.
     */
    private fun logEventWithProperties(eventName: String, bundle: Bundle) {
        val ctx = (AppContainer.getInstance().weakContext.get() as WeakReference<*>).get() as Context? ?: return
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
        if (userStatusValue.isNotEmpty()) {
            firebaseAnalytics.setUserProperty(UserProperty.UserStatus.key, userStatusValue)
        }
        firebaseAnalytics.setUserProperty(UserProperty.HasGroupCode.key, hasGroupCodeValue)
        if (userProfileValue.isNotEmpty()) {
            firebaseAnalytics.setUserProperty(UserProperty.UserProfile.key, userProfileValue)
        }
        firebaseAnalytics.setUserProperty(UserProperty.UseTeltariaScale.key, useTeltariaScaleValue)

        // The bundle is changed in place, so the caller's Bundle also gains these entries.
        for (abTest in RemoteConfigItem.abTests()) {
            // A test annotates only the events it lists; for any other event, its variant is added
            // only when the event is the one AbFetchedVariantEvent logs and the variant is
            // non-empty.
            val target = abTest.targetEvents.contains(eventName)
            if (target) {
                abTest.addToBundle(bundle)
            } else {
                val abTestEvent = AnalyticsEvent.AbFetchedVariantEvent().bundle?.eventName ?: ""
                if (eventName == abTestEvent && abTest.getVariant().isNotEmpty()) {
                    bundle.putString(abTest.key, abTest.getVariant())
                }
            }
        }
        if (DebugEventLogger.shouldShowDebugToast) {
            val userAttributes = Bundle().apply {
                putString(UserProperty.UserProfile.key, userProfileValue)
                putString(UserProperty.UserStatus.key, userStatusValue)
                // Premium status and user id are read from shared prefs here, not derived from
                // systemFlags like the other values.
                putString(UserProperty.PremiumStatus.key, Prefs.getSharedData(UserProperty.PremiumStatus.key))
                putString(UserProperty.UserId.key, Prefs.getSharedData("userId"))
                putString(UserProperty.HasGroupCode.key, hasGroupCodeValue)
            }
            DebugEventLogger.logEvent(ctx, eventName, bundle, userAttributes)
        }
        firebaseAnalytics.logEvent(eventName, bundle)
    }

    /**
     * Any tier other than the three listed gives an empty string, which makes
     * logEventWithProperties skip setting user_status.
     */
    val userStatusValue: String
        get() = when (systemFlags.planTier) {
            PlanTier.Premium -> "Premium_user"
            PlanTier.Trial -> "Trial_user"
            PlanTier.Free -> "Free_user"
            else -> ""
        }

    val hasGroupCodeValue: String
        get() = if (systemFlags.hasGroupCodeValue()) "1" else "0"

    /**
     * Any non-empty paired body-composition MAC counts as using the scale.
     */
    val useTeltariaScaleValue: String
        get() = if (systemFlags.getPairedBodyCompositionMacValue().isEmpty()) "0" else "1"

    /**
     * Joins a sex word and an age band. Sex 1 and age 30 give "male25_34", sex 2 and age 70 give
     * "female65", and age 17 gives only "male" or "female". Any integer other than 1 counts as
     * female, and a missing or non-integer sex or age gives an empty string.
     */
    val userProfileValue: String
        get() {
            val sex = Prefs.getSharedData("sex").toIntOrNull()
            val age = Prefs.getSharedData("age").toIntOrNull()
            if (sex == null || age == null) {
                return ""
            }
            val stringBuilder = StringBuilder()
            stringBuilder.append(if (sex == 1) "male" else "female")
            when (age) {
                in 18..24 -> stringBuilder.append("18_24")
                in 25..34 -> stringBuilder.append("25_34")
                in 35..44 -> stringBuilder.append("35_44")
                in 45..54 -> stringBuilder.append("45_54")
                in 55..64 -> stringBuilder.append("55_64")
                else -> if (age >= 65) stringBuilder.append("65")
            }

            return stringBuilder.toString()
        }
}
