package jp.co.symetec.teltaria.meal.recorded

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import app.dailyrecord.MenuItem2
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.StandInUser
import jp.co.symetec.teltaria.testing.AppTestRunner
import jp.co.symetec.teltaria.testing.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** J12: a recorded food's topping button opens its topping choices; a topping chosen adds to the meal. */
@RunWith(AppTestRunner::class)
class ToppingFragmentTest {

    @Test
    fun toppingIsAddedToRecordedFood() {
        val user = StandInUser("r12e-topping@example.com").logIn()
        val today = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
        val userToken = app.di.AppContainer.getInstance().sessionToken.get().userToken
        user.call("record/add_foods/$today/0?user_token=$userToken", "menus=" + """[{"code":"M0001"}]""")

        // as TeltariaMainActivity.openMeal opens a meal that holds foods
        val opened = Intent(RuntimeEnvironment.getApplication(), FoodCheckActivity::class.java)
            .putExtra("yyyymmdd", today).putExtra("time", MenuItem2.Breakfast.code)
        val check = Robolectric.buildActivity(FoodCheckActivity::class.java, opened).setup().get()
        val foods = { check.findViewById<LinearLayout>(R.id.foods) }
        waitFor("the food") { foods()?.childCount == 1 }
        foods().getChildAt(0).findViewById<View>(R.id.topping).performClick()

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
        waitFor("the topped total") { total() == "310 kcal" } // 234 + 76

        val day = user.call("record/daily?yyyymmdd=$today&user_token=$userToken", null)
        assertEquals(day, "310", org.json.JSONObject(day).getJSONObject("breakfast").getString("total"))
    }
}
