package jp.co.symetec.teltaria.advice.each

import app.home.openHomeWithTodaysBreakfast
import jp.co.symetec.teltaria.testing.texts
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.advice.LoggedInUser
import jp.co.symetec.teltaria.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** J14: home's graph link of a recorded breakfast opens that meal's nutrition, as the web API sums the meal. */
@RunWith(AppTestRunner::class)
class AdviceEachViewModelTest {
    @Test
    fun aRecordedMealsGraphLinkOnHomeOpensItsNutrition() {
        val main = openHomeWithTodaysBreakfast("each" + System.nanoTime() + "@example.com")
        main.findViewById<android.view.View>(R.id.rlBreakfastGraph).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(MealNutritionActivity::class.java.name, intent.component?.className)
        val meal = Robolectric.buildActivity(MealNutritionActivity::class.java, intent).setup().get()
        LoggedInUser.idle()
        // the meal's advice has loaded: the breakfast's title and the course's nutrient rows
        assertTrue(meal.title.toString(), meal.title.startsWith(meal.getString(R.string.strBreakfast)))
        val shown = texts(meal.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("エネルギー", "たんぱく質", "脂質", "炭水化物")))
    }
}
