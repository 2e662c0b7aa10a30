package jp.co.symetec.teltaria.meal.recorded

import android.view.View
import android.widget.TextView
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.StandInUser
import jp.co.symetec.teltaria.testing.AppTestRunner
import jp.co.symetec.teltaria.testing.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** J12: a recorded home-made food's ingredients open from the recorded meal and show its materials' energy. */
@RunWith(AppTestRunner::class)
class IngredientActivityTest {

    @Test
    fun recordedFoodShowsItsIngredients() {
        val user = StandInUser("r11e-ingredient@example.com").logIn()

        // as TeltariaMainActivity.openMeal opens a meal that holds foods; the food's ingredient button opens its materials
        val check = openRecordedBreakfast(user, "M0001")
        val ingredient = check.foods.getChildAt(0).findViewById<View>(R.id.ingredient)
        assertEquals(View.VISIBLE, ingredient.visibility)
        ingredient.performClick()
        val started = shadowOf(check).nextStartedActivityForResult.intent
        assertEquals(IngredientActivity::class.java.name, started.component?.className)

        val ingredients = Robolectric.buildActivity(IngredientActivity::class.java, started).setup().get()
        waitFor("the materials") { ingredients.findViewById<View>(R.id.parent).visibility == View.VISIBLE }
        assertEquals("ごはん", ingredients.findViewById<TextView>(R.id.name).text.toString())
        assertEquals("234", ingredients.findViewById<TextView>(R.id.cal).text.toString())
    }
}
