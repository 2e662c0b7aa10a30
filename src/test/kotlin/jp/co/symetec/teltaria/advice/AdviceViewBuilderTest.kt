package jp.co.symetec.teltaria.advice

import android.view.ViewGroup
import android.widget.TextView
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.billing.BillingPurchaseActivity
import jp.co.symetec.teltaria.testing.AppTestRunner
import jp.co.symetec.teltaria.testing.views
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** J14: the day's advice ranks the day's foods by the course's nutrient (sugar for a new user); an unpaid user's tap on one asks to buy. */
@RunWith(AppTestRunner::class)
class AdviceViewBuilderTest {
    @Test
    fun theDaysFoodsAreRankedByTheCoursesNutrientAndLockedForAnUnpaidUser() {
        LoggedInUser.create()
        LoggedInUser.recordMeal("20260105", "lunch", "M0001", "M0003")
        val advice = LoggedInUser.openAdvice("20260105")
        val day = advice.dayPage().requireView()
        val ranking = day.findViewById<ViewGroup>(R.id.ranking)
        val texts = views(ranking).filterIsInstance<TextView>().map { it.text.toString() }
        // a new user's course ranks sugar (toushitsu); menus.tsv: the rice (55.2 g) before the bread (26.6 g)
        val bread = texts.indexOf("食パン")
        val rice = texts.indexOf("ごはん")
        assertEquals(texts.toString(), true, rice in 0 until bread)

        // row 0 is the header
        ranking.getChildAt(1).performClick()
        assertEquals(BillingPurchaseActivity::class.java.name, shadowOf(advice).nextStartedActivity.component?.className)
    }
}
