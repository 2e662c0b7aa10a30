/*
 * Checks that the year-plan A/B test takes its variant from Firebase Remote Config. Fetched values
 * are set and activated, and the main looper is idled so the app's listener can apply them. Only
 * then is the purchase screen opened, where the year plan must be the one chosen and the six-month
 * plan must not be.
 */
package jp.co.symetec.teltaria.billing

import android.app.Activity
import android.view.View
import app.abtest.YearPlanDefaultAbTest
import app.billing3.ScreenEntryPoint
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.StandInUser
import jp.co.symetec.teltaria.testing.AppTestRunner
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper

/** J22: a remote-config value switches the year-plan A/B test: the purchase screen then starts on the year plan. */
@RunWith(AppTestRunner::class)
class YearPlanDefaultTest {
    private fun idle() = repeat(20) { Thread.sleep(50); ShadowLooper.idleMainLooper() }

    @Test
    fun remoteConfigProposalPreselectsTheYearPlan() {
        StandInUser("yearplan@example.com").logIn()
        // a config update as the app's listener hears it (RemoteConfigAccessor.fetchConfig at start)
        FirebaseRemoteConfig.getInstance().setFetchedValues(
            mapOf(YearPlanDefaultAbTest.key to """{"variant":"proposal"}"""))
        FirebaseRemoteConfig.getInstance().activate()
        // Idling before the purchase screen is built lets the config change reach the app;
        // building the screen first could read the earlier variant.
        idle()
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        val purchase = Robolectric.buildActivity(BillingPurchaseActivity::class.java,
            BillingPurchaseActivity.createIntent(home, ScreenEntryPoint.AdviceBottom)).setup().get()
        idle()
        assertTrue(purchase.findViewById<View>(R.id.btnYearOn).isShown)
        assertFalse(purchase.findViewById<View>(R.id.btnHalfOn).isShown)
    }
}
