package jp.co.symetec.teltaria.advice

import android.view.View
import androidx.viewpager.widget.ViewPager
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** J14: a logged-in user with a day's meals opens advice for that day, then the week and the month. */
@RunWith(AppTestRunner::class)
class AdviceActivityTest {
    @Test
    fun adviceLoadsTheDayThenTheWeekAndTheMonth() {
        LoggedInUser.create()
        LoggedInUser.recordMeal("20260105", "breakfast", "M0001", "M0004")
        LoggedInUser.recordMeal("20260105", "lunch", "M0003")
        // home's openAdvice builds this intent (home itself is another job's screen)
        val advice = LoggedInUser.openAdvice("20260105")
        val pager = advice.findViewById<ViewPager>(R.id.pager)
        assertEquals(3, pager.adapter!!.count)
        for (page in 0..2) {
            pager.currentItem = page
            LoggedInUser.idle()
            assertEquals(View.VISIBLE, advice.page(page).requireView().visibility)
        }
    }
}
