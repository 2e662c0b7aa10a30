package jp.co.symetec.teltaria.search.body

import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.di.AppContainer
import date.DateFormatter
import dialog2.FragmentVisibility
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.StandInUser
import jp.co.symetec.teltaria.TeltariaMainActivity
import jp.co.symetec.teltaria.billing.BillingRenewActivityTest.Companion.planEndingInThreeDaysNotRenewing
import jp.co.symetec.teltaria.search.PressureInfoActivityTest.Companion.waitFor
import jp.co.symetec.teltaria.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** J16: a paid user (body measurements are premium) types bust and waist on the body screen's measure tab and
 * saves; reopening the day shows what the stand-in kept. */
@RunWith(AppTestRunner::class)
class BodyMeasureFragmentTest {
    @Test
    fun recordMeasurements() {
        StandInUser("measure@example.com").logIn().paid()
        val today = DateFormatter.today("yyyyMMdd")
        val body = open(today)
        enter(measure(body, R.id.bustBinding), R.id.btn8, R.id.btn5)
        enter(measure(body, R.id.waistBinding), R.id.btn6, R.id.btn4)
        body.findViewById<View>(R.id.save).performClick()
        waitFor { body.isFinishing }

        val again = open(today)
        waitFor { value(measure(again, R.id.bustBinding)) == "85.0 cm" && value(measure(again, R.id.waistBinding)) == "64.0 cm" }
    }

    /** The measure tab's expiry banner keeps its words out of sight for a free user and shows them for a
     * Play plan in its last week that doesn't renew (the store as BillingRenewActivityTest has it). */
    @Test
    fun expiryBannerOnlyForAPlanNotRenewing() {
        val user = StandInUser("measure-renew@example.com").logIn()
        val today = DateFormatter.today("yyyyMMdd")
        val free = banner(open(today))
        assertFalse(free.findViewById<View>(R.id.title).isShown)
        assertFalse(free.findViewById<View>(R.id.button).isShown)

        val c = AppContainer.getInstance()
        val sku = planEndingInThreeDaysNotRenewing(user)
        // the main screen checks the plan on resume
        Robolectric.buildActivity(TeltariaMainActivity::class.java).setup()
        waitFor { c.systemFlags.get().getNearExpiredSkuNotRenewingValue() == sku }
        val plan = banner(open(today))
        assertEquals("プレミアムサービスの期限まであと3日です", plan.findViewById<TextView>(R.id.title).text.toString())
        assertTrue(plan.findViewById<View>(R.id.title).isShown)
        assertEquals("更新する", plan.findViewById<TextView>(R.id.button).text.toString())
        assertTrue(plan.findViewById<View>(R.id.button).isShown)
    }

    private fun open(date: String): BodyInfoActivity {
        val intent = BodyInfoActivity.createIntent(RuntimeEnvironment.getApplication(), date, false)
        val body = Robolectric.buildActivity(BodyInfoActivity::class.java, intent).setup().get()
        body.findViewById<ViewPager2>(R.id.pager).currentItem = 1
        return body
    }

    /** A measure row of the measure tab once the day is loaded and its loading dialog gone. */
    private fun measure(body: BodyInfoActivity, id: Int): View {
        lateinit var row: View
        waitFor {
            val f = body.supportFragmentManager.fragments.firstOrNull { it is BodyMeasureFragment }
            row = f?.view?.findViewById(id) ?: return@waitFor false
            row.findViewById<View>(R.id.values).visibility == View.VISIBLE && FragmentVisibility.find(body.supportFragmentManager) == null
        }
        return row
    }

    /** The measure tab's expiry banner once the tab has resumed, where it sets the banner up. */
    private fun banner(body: BodyInfoActivity): View {
        lateinit var alert: View
        waitFor {
            val f = body.supportFragmentManager.fragments.firstOrNull { it is BodyMeasureFragment && it.isResumed }
            alert = f?.view?.findViewById(R.id.premium_expired_alert) ?: return@waitFor false
            true
        }
        return alert
    }

    private fun value(row: View) = row.findViewById<TextView>(R.id.value).text.toString()

    /** Taps the row and types the digits in the ten-key dialog. */
    private fun enter(row: View, vararg keys: Int) {
        row.performClick()
        ShadowLooper.idleMainLooper()
        val dialog = ShadowDialog.getLatestDialog()
        keys.forEach { dialog.findViewById<View>(it).performClick() }
        listOf(R.id.btnOK1, R.id.btnOK2, R.id.btnOK3).map { dialog.findViewById<View>(it) }.first { it.isShown }.performClick()
        ShadowLooper.idleMainLooper()
    }
}
