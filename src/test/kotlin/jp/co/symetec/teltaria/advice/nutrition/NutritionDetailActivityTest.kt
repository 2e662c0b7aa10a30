/*
 * Signs up a user with one lunch, opens that day's advice, taps a nutrient row in the day's graph,
 * then builds the activity that tap started and checks it is the nutrient detail and still open
 * once its loads finish.
 */
package jp.co.symetec.teltaria.advice.nutrition

import android.view.ViewGroup
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.advice.LoggedInUser
import jp.co.symetec.teltaria.advice.dayPage
import jp.co.symetec.teltaria.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** J14: a nutrient's row in the day's advice graph opens that nutrient's detail. */
@RunWith(AppTestRunner::class)
class NutritionDetailActivityTest {
    @Test
    fun aNutrientOfTheDaysGraphOpensItsDetail() {
        LoggedInUser.create()
        LoggedInUser.recordMeal("20260105", "lunch", "M0003")
        val advice = LoggedInUser.openAdvice("20260105")
        val day = advice.dayPage().requireView()
        val rows = day.findViewById<ViewGroup>(R.id.rlGraph).getChildAt(0) as ViewGroup
        // Child 1 of the graph's first child group is the same row MealNutritionActivityTest taps.
        rows.getChildAt(1).performClick()

        // Robolectric only records the started intent, so the test builds the detail activity from
        // it.
        val intent = shadowOf(advice).nextStartedActivity
        assertEquals(NutritionDetailActivity::class.java.name, intent.component?.className)
        val detail = Robolectric.buildActivity(NutritionDetailActivity::class.java, intent).setup().get()
        // Lets the detail's loads reach the main thread before checking that it has not finished
        // itself.
        LoggedInUser.idle()
        assertFalse(detail.isFinishing)
    }
}
