package jp.co.symetec.teltaria.billing

import android.view.View
import billing.BillingCheckFragment
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.StandInUser
import jp.co.symetec.teltaria.testing.AppTestRunner
import jp.co.symetec.teltaria.testing.texts
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** J21: restore finds no purchase and says there is nothing to restore. */
@RunWith(AppTestRunner::class)
class BillingCheckFragmentTest {
    private fun idle() = repeat(20) { Thread.sleep(50); ShadowLooper.idleMainLooper() }

    @Test
    fun restoreSaysThereIsNothingToRestore() {
        StandInUser("restore@example.com").logIn()
        // the check screen is a fragment of a drawer screen; nothing in the app opens it yet
        val main = Robolectric.buildActivity(PremiumAdviceSampleActivity::class.java).setup().get()
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, BillingCheckFragment()).commitNow()
        idle()
        main.findViewById<View>(R.id.btnCheck).performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(texts(dialog.window!!.decorView).contains(main.getString(R.string.not_found_billing)))
    }

}
