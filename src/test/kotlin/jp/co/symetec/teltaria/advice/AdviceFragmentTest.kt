package jp.co.symetec.teltaria.advice

import android.content.Intent
import android.graphics.Bitmap
import android.util.Base64
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.dailyrecord2.RecordDailyViewModel
import app.dailyrecord.RecordCategory
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.auth.AuthTesting
import jp.co.symetec.teltaria.billing.BillingPurchaseActivity
import jp.co.symetec.teltaria.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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

    /** The day's lunch photo, cached when the day loads, goes with the shared advice. */
    @Test
    fun theDaysLunchPhotoIsSharedWithTheAdvice() {
        // JUnit's default order runs this after the test above: a later test of a class starts the process anew
        AuthTesting.startProcess()
        LoggedInUser.create()
        LoggedInUser.recordMeal("20260105", "lunch", "M0003")
        val png = java.io.ByteArrayOutputStream()
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png)
        LoggedInUser.addPhoto("20260105", "1", Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP))
        val advice = LoggedInUser.openAdvice("20260105")
        // the page's own view model, that loaded the day with its photos
        val model = ViewModelProvider(advice, RecordDailyViewModel.Factory(advice.application))[RecordDailyViewModel::class.java]
        val end = System.currentTimeMillis() + 30_000
        while (model.detail.value == null) {
            assertTrue("the day did not load", System.currentTimeMillis() < end)
            LoggedInUser.idle()
        }
        assertEquals(1, model.collectImageUris(listOf(RecordCategory.Lunch)).size)
    }
}
