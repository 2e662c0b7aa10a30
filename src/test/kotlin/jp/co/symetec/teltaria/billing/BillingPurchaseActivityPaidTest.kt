package jp.co.symetec.teltaria.billing

import android.app.Activity
import android.view.View
import app.billing3.ScreenEntryPoint
import app.di.AppContainer
import app.subscription.PlanTier
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.StandInUser
import jp.co.symetec.teltaria.testing.AppTestRunner
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper

/** J21: only a test's own call makes the stand-in answer paid; the app then holds the premium plan and offers no purchase. */
@RunWith(AppTestRunner::class)
class BillingPurchaseActivityPaidTest {
    @Test
    fun paidPlanFromTheStandInEndsThePurchaseOffer() {
        val user = StandInUser("payer@example.com").logIn()
        assertEquals(PlanTier.Free, AppContainer.getInstance().systemFlags.get().planTier)
        user.call("_stub/subscription?mail=payer@example.com&state=paid", null)
        // the app learns the plan from its next login, as the account repository makes it
        runBlocking { AppContainer.getInstance().userAccountRepository.get().loadAgreement(true) }
        assertEquals(PlanTier.Premium, AppContainer.getInstance().systemFlags.get().planTier)

        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        val purchase = Robolectric.buildActivity(BillingPurchaseActivity::class.java,
            BillingPurchaseActivity.createIntent(home, ScreenEntryPoint.AdviceBottom)).setup().get()
        repeat(20) { Thread.sleep(50); ShadowLooper.idleMainLooper() }
        assertFalse(purchase.findViewById<View>(R.id.footer_layout).isShown)
        assertFalse(purchase.findViewById<View>(R.id.btn_purchase).isShown)
    }
}
