/*
 * Follows a newly registered free user from the splash screen to home, then from home's advice
 * button through the premium sample to the purchase screen. Registration goes through the app's
 * own auth steps, and one breakfast is recorded through the menu search repository. The A/B
 * variant is set only after home has finished loading and before the advice tap that reads it.
 * Each screen is built from the intent the previous one started.
 */
package jp.co.symetec.teltaria.billing

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import app.abtest.PremiumAdviceAbTest
import app.date.DateStamp
import app.di.AppContainer
import app.meal2.MealTime
import app.meal2.RecordAddFoods
import app.mealsearch.HistorySearch
import date.DateFormatter
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.TeltariaMainActivity
import jp.co.symetec.teltaria.auth.AuthTesting
import jp.co.symetec.teltaria.auth.SplashActivity
import jp.co.symetec.teltaria.testing.AppTestRunner
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J21: under the premium-advice test's proposal A, home's advice button shows an unpaid user the sample, which leads to purchase. */
@RunWith(AppTestRunner::class)
class PremiumAdviceSampleActivityTest {
    @Test
    fun homeAdviceShowsTheSampleThenThePurchaseScreen() {
        val app = RuntimeEnvironment.getApplication()
        // Declaring Firebase's session service unbindable makes its bind fail instead of returning
        // a null binder.
        shadowOf(app).declareComponentUnbindable(ComponentName(app, "com.google.firebase.sessions.SessionLifecycleService"))
        AuthTesting.startProcess()
        // System.nanoTime() makes the mail address new on every run, so registration never meets
        // an account that already exists.
        AuthTesting.registerThroughTheApp("sample" + System.nanoTime() + "@example.com", "secret1")
        // only breakfast is recorded: the day's advice is not open to a free user yet
        runBlocking {
            AppContainer.getInstance().menuSearchRepository.get().recordAddFoods(RecordAddFoods(
                DateStamp(DateFormatter.today("yyyyMMdd")), MealTime.Breakfast, listOf(HistorySearch("M0001"))))
        }
        val splash = Robolectric.buildActivity(SplashActivity::class.java,
            Intent(Intent.ACTION_MAIN).setClassName(app, SplashActivity::class.java.name)).setup().get()
        val main = Robolectric.buildActivity(TeltariaMainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        val model = TeltariaMainActivity.getActivityMainViewModel(main)
        val end = System.currentTimeMillis() + 30_000
        // The loop waits until home has its parameters and isLoading is exactly false; a null
        // isLoading also keeps it waiting. The 30-second deadline turns a load that never ends
        // into a failed assertion instead of a hang.
        while (model.homeParam == null || model.isLoading.value != false) {
            assertTrue("home timeline did not load", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // the fetched variant, as the app's config update assigns it
        PremiumAdviceAbTest.value = "proposal_a"

        main.findViewById<View>(R.id.advice).performClick()
        val sampleIntent = shadowOf(main).nextStartedActivity
        assertEquals(PremiumAdviceSampleActivity::class.java.name, sampleIntent.component?.className)
        // The breakfast extra is true because breakfast is the only meal recorded above.
        assertTrue(sampleIntent.getBooleanExtra("breakfast", false))
        val sample = Robolectric.buildActivity(PremiumAdviceSampleActivity::class.java, sampleIntent).setup().get()
        // past the app's guard against quick repeated taps
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(300))
        // Both the shadow clock and real time move forward by 300 ms, so the next tap counts as a
        // new one whichever clock the guard reads; idling then runs the work the delay released.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        sample.findViewById<View>(R.id.bottom_button).performClick()
        assertEquals(BillingPurchaseActivity::class.java.name, shadowOf(sample).nextStartedActivity.component?.className)
    }
}
