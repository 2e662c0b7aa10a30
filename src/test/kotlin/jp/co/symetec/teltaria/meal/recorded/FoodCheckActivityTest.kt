/*
 * Tests FoodCheckActivity on a breakfast recorded through openRecordedBreakfast, which returns
 * once one row per menu code shows. The first test changes the first row's amount and deletes the
 * second row, waiting on the total text after each server round trip. It then completes the screen
 * and checks that the daily record agrees. The second test checks that a too-small amount sets an
 * error on the field and leaves the stored total unchanged.
 */
package jp.co.symetec.teltaria.meal.recorded

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.StandInUser
import jp.co.symetec.teltaria.testing.AppTestRunner
import jp.co.symetec.teltaria.testing.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** J12: a recorded breakfast is opened; one food's amount is changed and another deleted on the server. */
@RunWith(AppTestRunner::class)
class FoodCheckActivityTest {

    @Test
    fun recordedBreakfastIsEdited() {
        // Each test logs in its own mail so that their daily records never mix.
        val user = StandInUser("r9e-check@example.com").logIn()
        // as TeltariaMainActivity.openMeal opens a meal that holds foods
        val check = openRecordedBreakfast(user, "M0001", "M0003")
        // The new amount is typed into row 0 before its change button is pressed, which sends it.
        check.foods.getChildAt(0).findViewById<EditText>(R.id.amount).setText("2")
        val change = check.foods.getChildAt(0).findViewById<Button>(R.id.changeAmount)
        assertEquals("変更", change.text.toString())
        change.performClick()
        val total = { check.findViewById<TextView>(R.id.total).text.toString() }
        // waitFor polls because the total only changes after the server answers.
        waitFor("the new amount") { total() == "617 kcal" } // 2 x 234 + 149
        check.foods.getChildAt(1).findViewById<View>(R.id.delete).performClick()
        // After the delete, one row is left and the total is the two bowls alone.
        waitFor("the deletion") { check.foods.childCount == 1 && total() == "468 kcal" }
        // Complete finishes the screen at once; the checks below read the server, not the screen.
        check.findViewById<View>(R.id.complete).performClick()
        assertTrue(check.isFinishing)

        // the server keeps two bowls of rice alone
        val day = todaysRecord(user)
        val breakfast = org.json.JSONObject(day).getJSONObject("breakfast")
        // The whole record is the failure message, so a mismatch prints what the server returned.
        assertEquals(day, "468", breakfast.getString("total"))
        assertEquals(day, 1, breakfast.getJSONArray("menus").length())
    }

    /** An amount under 0.1 is refused on the screen and never sent. */
    @Test
    fun tooSmallAmountIsRefused() {
        val user = StandInUser("r9e-small@example.com").logIn()
        val check = openRecordedBreakfast(user, "M0001")
        val amount = check.foods.getChildAt(0).findViewById<EditText>(R.id.amount)
        amount.setText("0.05")
        check.foods.getChildAt(0).findViewById<View>(R.id.changeAmount).performClick()
        // Idling runs the click's posted work so the field's error is already set.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("0.1", amount.error?.toString())
        val day = todaysRecord(user)
        // The total is still a single bowl's 234, so the refused amount never reached the server.
        assertEquals(day, "234", org.json.JSONObject(day).getJSONObject("breakfast").getString("total"))
    }
}
