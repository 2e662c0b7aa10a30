package jp.co.symetec.teltaria.advice.nutrition

import android.app.Activity
import android.view.ViewGroup
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.advice.AdviceActivity
import jp.co.symetec.teltaria.advice.AdviceFragment
import jp.co.symetec.teltaria.advice.LoggedInUser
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
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        val advice = Robolectric.buildActivity(AdviceActivity::class.java,
            AdviceActivity.createIntent(home, "20260105", false, 0, 0, null)).setup().get()
        LoggedInUser.idle()
        val day = advice.supportFragmentManager.fragments.filterIsInstance<AdviceFragment>()
            .single { it.arguments?.getInt("adviceType") == 0 }.requireView()
        val rows = day.findViewById<ViewGroup>(R.id.rlGraph).getChildAt(0) as ViewGroup
        rows.getChildAt(1).performClick()

        val intent = shadowOf(advice).nextStartedActivity
        assertEquals(NutritionDetailActivity::class.java.name, intent.component?.className)
        val detail = Robolectric.buildActivity(NutritionDetailActivity::class.java, intent).setup().get()
        LoggedInUser.idle()
        assertFalse(detail.isFinishing)
    }
}
