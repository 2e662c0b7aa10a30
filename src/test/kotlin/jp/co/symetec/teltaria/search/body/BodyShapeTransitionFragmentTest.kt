/*
 * Checks the body-shape transition that the body screen's measure tab opens. Two days of
 * measurements are written straight through dailyRecordRepository. The screen then opens on today
 * with the pager moved to the measure page, and the transition link is clicked once the bust row
 * shows values. The list must hold one item per measured day, and today's row must show its bust
 * together with the difference from yesterday's.
 */
package jp.co.symetec.teltaria.search.body

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.bodyshape.BodyMeasurement
import app.date.DateStamp
import app.di.AppContainer
import date.DateFormatter
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.StandInUser
import jp.co.symetec.teltaria.search.PressureInfoActivityTest.Companion.waitFor
import jp.co.symetec.teltaria.testing.AppTestRunner
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** J16: the measure tab's transition link opens the body-shape transition, which lists each measured day. */
@RunWith(AppTestRunner::class)
class BodyShapeTransitionFragmentTest {
    @Test
    fun theTransitionListsTheMeasuredDays() {
        StandInUser("transition@example.com").logIn()
        val today = DateFormatter.today("yyyyMMdd")
        // Calendar.DATE minus one rolls across month and year ends, so this is always the previous
        // calendar day.
        val yesterday = DateFormatter.format("yyyyMMdd", DateFormatter.now().apply { add(java.util.Calendar.DATE, -1) })
        // two days measured as the measure tab saves them
        runBlocking {
            val repository = AppContainer.getInstance().dailyRecordRepository.get()
            repository.setBodyShape(DateStamp(yesterday), BodyMeasurement(bust = "88", waist = "70", hips = "92", upperArm = "27", calf = "35"))
            // Yesterday's bust of 88 and today's 86 give the 2.0 difference asserted at the end.
            repository.setBodyShape(DateStamp(today), BodyMeasurement(bust = "86", waist = "68", hips = "90", upperArm = "26", calf = "34"))
        }
        val intent = BodyInfoActivity.createIntent(RuntimeEnvironment.getApplication(), today, false)
        val body = Robolectric.buildActivity(BodyInfoActivity::class.java, intent).setup().get()
        // Page index 1 is the measure tab.
        body.findViewById<ViewPager2>(R.id.pager).currentItem = 1
        lateinit var measure: View
        waitFor {
            measure = body.supportFragmentManager.fragments.firstOrNull { it is BodyMeasureFragment }?.view ?: return@waitFor false
            // The values view becomes visible once the day has loaded.
            measure.findViewById<View>(R.id.bustBinding).findViewById<View>(R.id.values).visibility == View.VISIBLE
        }
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000))
        measure.findViewById<View>(R.id.transition).performClick()
        lateinit var list: RecyclerView
        waitFor {
            val shown = body.supportFragmentManager.fragments.firstOrNull { it is BodyShapeTransitionFragment }?.view
            list = shown?.findViewById(R.id.list) ?: return@waitFor false
            // Two items, one for each measured day.
            list.adapter?.itemCount == 2
        }
        // today's row shows its bust against the first day's
        val bust = (0 until list.childCount).map { list.getChildAt(it).findViewById<View>(R.id.bustBinding) }
            .first { it.findViewById<TextView>(R.id.value).text.toString() != "88" }
        // The row whose bust is not 88 must be today's, and 88 minus 86 is 2.0; startsWith allows
        // any text after the number.
        assertEquals("86", bust.findViewById<TextView>(R.id.value).text.toString())
        assertTrue(bust.findViewById<TextView>(R.id.diff).text.startsWith("2.0"))
    }
}
