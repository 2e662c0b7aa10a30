package app.home

import android.os.Looper
import android.view.View
import androidx.viewpager.widget.ViewPager
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.testing.AppTestRunner
import jp.co.symetec.teltaria.testing.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** J5: home's calorie pager with the PFC card, as the day record's flags and meals leave it. */
@RunWith(AppTestRunner::class)
class PlanFragmentTest {
    /**
     * The day record's flags (the course allows a goal) bring the intake and PFC tabs; the PFC card shows how far
     * the breakfast (ごはん: P 3.8 g, F 0.5 g, C 55.7 g) falls short of the default goal (2000 kcal at 15/25/60%).
     * A day with no exercise offers the step-count switch.
     */
    @Test
    fun homeShowsThePfcCardOfTheRecordedMealAndTheStepsSwitch() {
        val main = openHomeWithTodaysBreakfast("pfc" + System.nanoTime() + "@example.com")
        val pager = main.findViewById<ViewPager>(R.id.caloriePager)
        val titles = (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it).toString() }
        assertEquals(listOf(main.getString(R.string.strTakeCalorie), main.getString(R.string.strPfcBalance)), titles)
        pager.currentItem = 1
        shadowOf(Looper.getMainLooper()).idle()
        val card = texts(pager)
        val short = main.getString(R.string.pfcShortage)
        for (row in listOf(listOf(main.getString(R.string.carbohydrate), short, "244"),
                listOf(main.getString(R.string.fat), short, "55"), listOf(main.getString(R.string.protein), short, "71"))) {
            assertTrue(card.toString(), java.util.Collections.indexOfSubList(card, row) >= 0)
        }
        assertTrue(main.findViewById<View>(R.id.swGoogleFitStepCount).isShown)
    }
}
