package jp.co.symetec.teltaria.meal.recorded

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.StandInUser
import jp.co.symetec.teltaria.testing.AppTestRunner
import jp.co.symetec.teltaria.testing.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** J12: a recorded food's topping button opens its topping choices; a topping or soup chosen adds to the meal. */
@RunWith(AppTestRunner::class)
class ToppingFragmentTest {

    @Test
    fun toppingIsAddedToRecordedFood() {
        val user = StandInUser("r12e-topping@example.com").logIn()

        // as TeltariaMainActivity.openMeal opens a meal that holds foods
        val check = openRecordedBreakfast(user, "M0001", "M0010")
        val topping = check.foods.getChildAt(0).findViewById<Button>(R.id.topping)
        assertEquals("トッピング", topping.text.toString())
        topping.performClick()

        val extras = { check.findViewById<LinearLayout?>(R.id.extras) }
        waitFor("the toppings") { (extras()?.childCount ?: 0) == 2 }
        val egg = extras()!!.getChildAt(0) as CheckBox
        assertEquals("生卵", egg.text.toString())
        assertTrue(!egg.isChecked)
        assertEquals(View.GONE, check.findViewById<View>(R.id.soup).visibility) // rice comes with no soup
        egg.isChecked = true
        check.findViewById<View>(R.id.done).performClick()
        val total = { check.findViewById<TextView?>(R.id.total)?.text?.toString() }
        check.onBackPressed()
        waitFor("the topped total") { total() == "630 kcal" } // 234 + 76 + 320

        // zaru soba may be eaten with its soup, which adds its energy when taken
        check.foods.getChildAt(1).findViewById<View>(R.id.topping).performClick()
        val soup = { check.findViewById<CheckBox?>(R.id.soup) }
        waitFor("the soup") { soup()?.isShown == true }
        assertEquals("スープ", soup()!!.text.toString())
        soup()!!.isChecked = true
        check.findViewById<View>(R.id.done).performClick()
        check.onBackPressed()
        waitFor("the soup's total") { total() == "660 kcal" } // + 30

        val day = todaysRecord(user)
        assertEquals(day, "660", org.json.JSONObject(day).getJSONObject("breakfast").getString("total"))
    }
}
