package jp.co.symetec.teltaria.advice

import android.content.Intent
import android.view.View
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.billing.BillingPurchaseActivity
import jp.co.symetec.teltaria.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** J14: the day's advice page shares its advice through the chooser; its premium part sends an unpaid user to purchase. */
@RunWith(AppTestRunner::class)
class AdviceFragmentTest {
    @Test
    fun theDayPageSharesItsAdviceAndKeepsPremiumLockedForAnUnpaidUser() {
        LoggedInUser.create()
        LoggedInUser.recordMeal("20260105", "lunch", "M0003")
        val advice = LoggedInUser.openAdvice("20260105")
        val day = advice.dayPage().requireView()
        // the page shows once its advice has loaded
        assertEquals(View.VISIBLE, day.visibility)

        day.findViewById<View>(R.id.btnShare).performClick()
        val chooser = shadowOf(advice).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertFalse(send.getStringExtra(Intent.EXTRA_TEXT).isNullOrEmpty())

        assertEquals(View.VISIBLE, day.findViewById<View>(R.id.advice_premium_pr).visibility)
        day.findViewById<View>(R.id.advice_premium_pr_btn).performClick()
        assertEquals(BillingPurchaseActivity::class.java.name, shadowOf(advice).nextStartedActivity.component?.className)
    }
}
