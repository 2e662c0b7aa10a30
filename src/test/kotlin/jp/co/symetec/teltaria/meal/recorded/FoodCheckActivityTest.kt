package jp.co.symetec.teltaria.meal.recorded

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.StandInUser
import app.dailyrecord.MenuItem2
import jp.co.symetec.teltaria.testing.AppTestRunner
import jp.co.symetec.teltaria.testing.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** J12: a recorded breakfast is opened; one food's amount is changed and another deleted on the server. */
@RunWith(AppTestRunner::class)
class FoodCheckActivityTest {

    @Test
    fun recordedBreakfastIsEdited() {
        val user = StandInUser("r9e-check@example.com").logIn()
        val today = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
        val userToken = app.di.AppContainer.getInstance().sessionToken.get().userToken
        user.call("record/add_foods/$today/0?user_token=$userToken", "menus=" + """[{"code":"M0001"},{"code":"M0003"}]""")

        // as TeltariaMainActivity.openMeal opens a meal that holds foods (home can't show a loaded day yet)
        val opened = Intent(org.robolectric.RuntimeEnvironment.getApplication(), FoodCheckActivity::class.java)
            .putExtra("yyyymmdd", today).putExtra("time", MenuItem2.Breakfast.code)
        val check = Robolectric.buildActivity(FoodCheckActivity::class.java, opened).setup().get()
        val foods = { check.findViewById<LinearLayout>(R.id.foods) }
        waitFor("the foods") { foods()?.childCount == 2 }
        foods().getChildAt(0).findViewById<EditText>(R.id.amount).setText("2")
        foods().getChildAt(0).findViewById<View>(R.id.changeAmount).performClick()
        val total = { check.findViewById<TextView>(R.id.total).text.toString() }
        waitFor("the new amount") { total() == "617 kcal" } // 2 x 234 + 149
        foods().getChildAt(1).findViewById<View>(R.id.delete).performClick()
        waitFor("the deletion") { foods().childCount == 1 && total() == "468 kcal" }
        check.findViewById<View>(R.id.complete).performClick()
        assertTrue(check.isFinishing)

        // the server keeps two bowls of rice alone
        val day = user.call("record/daily?yyyymmdd=$today&user_token=$userToken", null)
        val breakfast = org.json.JSONObject(day).getJSONObject("breakfast")
        assertEquals(day, "468", breakfast.getString("total"))
        assertEquals(day, 1, breakfast.getJSONArray("menus").length())
    }

    /** An amount under 0.1 is refused on the screen and never sent. */
    @Test
    fun tooSmallAmountIsRefused() {
        val user = StandInUser("r9e-small@example.com").logIn()
        val today = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
        val userToken = app.di.AppContainer.getInstance().sessionToken.get().userToken
        user.call("record/add_foods/$today/0?user_token=$userToken", "menus=" + """[{"code":"M0001"}]""")
        val opened = Intent(org.robolectric.RuntimeEnvironment.getApplication(), FoodCheckActivity::class.java)
            .putExtra("yyyymmdd", today).putExtra("time", MenuItem2.Breakfast.code)
        val check = Robolectric.buildActivity(FoodCheckActivity::class.java, opened).setup().get()
        val foods = { check.findViewById<LinearLayout>(R.id.foods) }
        waitFor("the food") { foods()?.childCount == 1 }
        val amount = foods().getChildAt(0).findViewById<EditText>(R.id.amount)
        amount.setText("0.05")
        foods().getChildAt(0).findViewById<View>(R.id.changeAmount).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("0.1", amount.error?.toString())
        val day = user.call("record/daily?yyyymmdd=$today&user_token=$userToken", null)
        assertEquals(day, "234", org.json.JSONObject(day).getJSONObject("breakfast").getString("total"))
    }
}
