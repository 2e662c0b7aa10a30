package jp.co.symetec.teltaria.advice.each

import android.view.ViewGroup
import android.widget.TextView
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.advice.LoggedInUser
import jp.co.symetec.teltaria.advice.dayPage
import jp.co.symetec.teltaria.advice.nutrition.NutritionDetailActivity
import jp.co.symetec.teltaria.testing.AppTestRunner
import jp.co.symetec.teltaria.testing.views
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** J14: a food of a nutrient's ranking (advice, then the nutrient's detail) opens that meal's nutrition. */
@RunWith(AppTestRunner::class)
class MealNutritionActivityTest {
    @Test
    fun aRankedFoodOfANutrientOpensItsMealNutrition() {
        LoggedInUser.create()
        LoggedInUser.recordMeal("20260105", "lunch", "M0003")
        val advice = LoggedInUser.openAdvice("20260105")
        val day = advice.dayPage().requireView()
        ((day.findViewById<ViewGroup>(R.id.rlGraph).getChildAt(0) as ViewGroup).getChildAt(1)).performClick()
        val detail = Robolectric.buildActivity(NutritionDetailActivity::class.java, shadowOf(advice).nextStartedActivity).setup().get()
        LoggedInUser.idle()
        // the day's foods ranked by that nutrient
        detail.findViewById<ViewGroup>(R.id.ranking).getChildAt(0).performClick()

        val intent = shadowOf(detail).nextStartedActivity
        assertEquals(MealNutritionActivity::class.java.name, intent.component?.className)
        val meal = Robolectric.buildActivity(MealNutritionActivity::class.java, intent).setup().get()
        LoggedInUser.idle()
        val texts = views(meal.window.decorView).filterIsInstance<TextView>().map { it.text.toString() }
        // the graph rows of the food's nutrients with their amounts, as the web API sums them for the menu (食パン of menus.tsv)
        assertTrue(texts.toString(), texts.containsAll(listOf("エネルギー", "149kcal", "たんぱく質", "5.3g", "脂質", "2.5g", "炭水化物", "28g")))
    }
}
