package jp.co.symetec.teltaria.billing

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.abtest.NutritionGraphToggleAbTest
import app.di.AppContainer
import app.subscription.PlanTier
import billing.BillingCheckFragment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.StandInUser
import jp.co.symetec.teltaria.advice.AdviceActivity
import jp.co.symetec.teltaria.advice.AdviceFragment
import jp.co.symetec.teltaria.testing.AppTestRunner
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** J21: restore finds no purchase and says there is nothing to restore. */
@RunWith(AppTestRunner::class)
class BillingCheckFragmentTest {
    private fun idle() = repeat(20) { Thread.sleep(50); ShadowLooper.idleMainLooper() }

    private fun texts(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else listOfNotNull((v as? TextView)?.text?.toString())

    private fun openAdviceDay(): Pair<AdviceActivity, View> {
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        val advice = Robolectric.buildActivity(AdviceActivity::class.java,
            AdviceActivity.createIntent(home, "20260105", false, 0, 0, null)).setup().get()
        idle()
        val day = advice.supportFragmentManager.fragments.filterIsInstance<AdviceFragment>()
            .single { it.arguments?.getInt("adviceType") == 0 }
        return advice to day.requireView()
    }

    private fun planTier() = AppContainer.getInstance().systemFlags.get().planTier

    /** What the app learns at its next start: the login again, as the account repository makes it. */
    private fun logInAgain() = runBlocking { AppContainer.getInstance().userAccountRepository.get().loadAgreement(true) }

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
