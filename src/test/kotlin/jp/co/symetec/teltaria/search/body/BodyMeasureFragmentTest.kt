package jp.co.symetec.teltaria.search.body

import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import date.DateFormatter
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.StandInUser
import jp.co.symetec.teltaria.search.PressureInfoActivityTest.Companion.waitFor
import jp.co.symetec.teltaria.testing.AppTestRunner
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

    private fun open(date: String): BodyInfoActivity {
        val intent = BodyInfoActivity.createIntent(RuntimeEnvironment.getApplication(), date, false)
        val body = Robolectric.buildActivity(BodyInfoActivity::class.java, intent).setup().get()
        body.findViewById<ViewPager2>(R.id.pager).currentItem = 1
        return body
    }

    /** A measure row of the measure tab once the day is loaded. */
    private fun measure(body: BodyInfoActivity, id: Int): View {
        lateinit var row: View
        waitFor {
            val f = body.supportFragmentManager.fragments.firstOrNull { it is BodyMeasureFragment }
            row = f?.view?.findViewById(id) ?: return@waitFor false
            row.findViewById<View>(R.id.values).visibility == View.VISIBLE
        }
        return row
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
