package jp.co.symetec.teltaria.advice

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

/**
 * J22: the advice screen's banner slot shows for a free user (the ad SDK stand-in reports no adapter
 * ready, so the code puts no ad in it) and goes for a paid one; opening it and a tap send their
 * events through AnalyticsTracker to Firebase and Adjust.
 */
@RunWith(AppTestRunner::class)
class AdviceActivityAdsAndEventsTest {
    @Test
    fun bannerSlotFollowsThePlanAndEventsReachTheBackEnds() {
        val user = StandInUser("ads@example.com").logIn()
        val free = LoggedInUser.openAdvice("20260105")
        assertTrue(free.findViewById<View>(R.id.layoutAd).isShown)
        assertTrue(Adjust.trackedEvents.any { it.eventToken == "4c2j4u" })
        val firebase = FirebaseAnalytics.getInstance(free).events.map { it.first }
        assertTrue(firebase.toString(), firebase.contains("advice"))
        free.dayPage().requireView().findViewById<View>(R.id.advice_premium_pr_btn).performClick()
        assertTrue(FirebaseAnalytics.getInstance(free).events.any { it.first == "tap_advi_premiumService" })

        user.call("_stub/subscription?mail=ads@example.com&state=paid", null)
        runBlocking { AppContainer.getInstance().userAccountRepository.get().loadAgreement(true) }
        assertFalse(LoggedInUser.openAdvice("20260105").findViewById<View>(R.id.layoutAd).isShown)
    }
}
