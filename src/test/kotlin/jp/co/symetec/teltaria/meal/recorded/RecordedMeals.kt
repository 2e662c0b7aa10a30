package jp.co.symetec.teltaria.meal.recorded

import android.content.Intent
import android.widget.LinearLayout
import app.dailyrecord.MenuItem2
import app.di.AppContainer
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.StandInUser
import jp.co.symetec.teltaria.testing.waitFor
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private fun today() = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())

private fun userToken() = AppContainer.getInstance().sessionToken.get().userToken

/**
 * [user] records the menus of [codes] as today's breakfast on the stand-in; the meal then opens as
 * TeltariaMainActivity.openMeal opens a meal that holds foods, once it shows their rows.
 */
fun openRecordedBreakfast(user: StandInUser, vararg codes: String): FoodCheckActivity {
    val today = today()
    user.call("record/add_foods/$today/0?user_token=${userToken()}", "menus=" + codes.joinToString(",", "[", "]") { """{"code":"$it"}""" })
    val opened = Intent(RuntimeEnvironment.getApplication(), FoodCheckActivity::class.java)
        .putExtra("yyyymmdd", today).putExtra("time", MenuItem2.Breakfast.code)
    val check = Robolectric.buildActivity(FoodCheckActivity::class.java, opened).setup().get()
    waitFor("the foods") { check.findViewById<LinearLayout?>(R.id.foods)?.childCount == codes.size }
    return check
}

/** The recorded meal's rows, one a food. */
val FoodCheckActivity.foods: LinearLayout get() = findViewById(R.id.foods)

/** Today's record on the stand-in, as record/daily answers it. */
fun todaysRecord(user: StandInUser): String = user.call("record/daily?yyyymmdd=${today()}&user_token=${userToken()}", null)
