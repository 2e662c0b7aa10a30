package jp.co.symetec.teltaria.advice

import android.app.Activity
import android.view.View
import app.di.AppContainer
import com.adjust.sdk.Adjust
import com.google.firebase.analytics.FirebaseAnalytics
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.StandInUser
import jp.co.symetec.teltaria.testing.AppTestRunner
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper

/**
 * J22: the advice screen's banner slot shows for a free user (the ad SDK stand-in reports no adapter
 * ready, so the code puts no ad in it) and goes for a paid one; opening it and a tap send their
 * events through AnalyticsTracker to Firebase and Adjust.
 */
@RunWith(AppTestRunner::class)
class AdviceActivityAdsAndEventsTest {
    private fun idle() = repeat(20) { Thread.sleep(50); ShadowLooper.idleMainLooper() }

    private fun openAdvice(): AdviceActivity {
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        val advice = Robolectric.buildActivity(AdviceActivity::class.java,
            AdviceActivity.createIntent(home, "20260105", false, 0, 0, null)).setup().get()
        idle()
        return advice
    }

    @Test
    fun bannerSlotFollowsThePlanAndEventsReachTheBackEnds() {
        val user = StandInUser("ads@example.com").logIn()
        val free = openAdvice()
        assertTrue(free.findViewById<View>(R.id.layoutAd).isShown)
        assertTrue(Adjust.trackedEvents.any { it.eventToken == "4c2j4u" })
        val firebase = FirebaseAnalytics.getInstance(free).events.map { it.first }
        assertTrue(firebase.toString(), firebase.contains("advice"))
        val day = free.supportFragmentManager.fragments.filterIsInstance<AdviceFragment>()
            .single { it.arguments?.getInt("adviceType") == 0 }
        day.requireView().findViewById<View>(R.id.advice_premium_pr_btn).performClick()
        assertTrue(FirebaseAnalytics.getInstance(free).events.any { it.first == "tap_advi_premiumService" })

        user.call("_stub/subscription?mail=ads@example.com&state=paid", null)
        runBlocking { AppContainer.getInstance().userAccountRepository.get().loadAgreement(true) }
        assertFalse(openAdvice().findViewById<View>(R.id.layoutAd).isShown)
    }
}
