package jp.co.symetec.teltaria.billing

import android.view.View
import app.di.AppContainer
import app.subscription.PlanTier
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.StandInUser
import jp.co.symetec.teltaria.advice.LoggedInUser
import jp.co.symetec.teltaria.advice.dayPage
import jp.co.symetec.teltaria.testing.AppTestRunner
import jp.co.symetec.teltaria.testing.texts
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** J21: from the advice lock a new user sees the plans; buying ends in the store's unavailable path. */
@RunWith(AppTestRunner::class)
class BillingPurchaseActivityTest {
    private fun planTier() = AppContainer.getInstance().systemFlags.get().planTier

    /** What the app learns at its next start: the login again, as the account repository makes it. */
    private fun logInAgain() = runBlocking { AppContainer.getInstance().userAccountRepository.get().loadAgreement(true) }

    @Test
    fun unpaidUserSeesThePlansButTheStoreIsUnavailableAndStaysUnpaid() {
        StandInUser("buyer@example.com").logIn()
        assertEquals(PlanTier.Free, planTier())
        val advice = LoggedInUser.openAdvice("20260105")
        val day = advice.dayPage().requireView()
        day.findViewById<View>(R.id.advice_premium_pr_btn).performClick()
        val next = shadowOf(advice).nextStartedActivity
        assertEquals(BillingPurchaseActivity::class.java.name, next.component?.className)

        val purchase = Robolectric.buildActivity(BillingPurchaseActivity::class.java, next).setup().get()
        LoggedInUser.idle()
        // the three plans; the six-month plan is the one chosen at first
        assertTrue(purchase.findViewById<View>(R.id.btnMonthOff).isShown)
        assertTrue(purchase.findViewById<View>(R.id.btnHalfOn).isShown)
        assertTrue(purchase.findViewById<View>(R.id.btnYearOff).isShown)
        // no store under Robolectric: the real billing client answers BILLING_UNAVAILABLE (3)
        assertTrue(texts(purchase.window.decorView).toString(),
            texts(purchase.window.decorView).any { it.startsWith("3: ") })
        purchase.findViewById<View>(R.id.btn_purchase).performClick()
        LoggedInUser.idle()
        // buying: no connection to the store (SERVICE_DISCONNECTED, -1), nothing bought
        assertTrue(texts(purchase.window.decorView).any { it.startsWith("-1: ") })
        logInAgain()
        assertEquals(PlanTier.Free, planTier())
    }

}
