package app.foodsearch.mymenu

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import app.dailyrecord.MenuItem2
import app.di.AppContainer
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.StandInUser
import jp.co.symetec.teltaria.TeltariaApi
import jp.co.symetec.teltaria.meal.search.FoodSearchActivity
import jp.co.symetec.teltaria.meal.search.myitem.MyItemRegisterActivity
import jp.co.symetec.teltaria.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** J9: a paid user registers a my item from the food search's my items and sees it listed. */
@RunWith(AppTestRunner::class)
class MyMenuFragmentTest {

    private fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!cond()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** A tap after the app's shared click guard lets taps through again. */
    private fun tap(v: View) {
        ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(300))
        Thread.sleep(300)
        v.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun paidUserRegistersAMyItem() {
        val mail = "r10e-myitem@example.com"
        val user = StandInUser(mail).logIn()
        // the store stand-in answers unpaid; this test's own call makes the user paid, and the next login keeps it
        user.call("_stub/subscription?mail=$mail&state=paid", null)
        TeltariaApi.saveLoginEntity(user.call("auth/login/2", "id=$mail&password=secret1"))

        val app = RuntimeEnvironment.getApplication()
        val today = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
        // as TeltariaMainActivity.openMeal opens the food search; its top's my item button opens the list
        val search = Robolectric.buildActivity(FoodSearchActivity::class.java, Intent(app, FoodSearchActivity::class.java)
            .putExtra("yyyymmdd", today).putExtra("time", MenuItem2.Breakfast.code)).setup().get()
        waitFor("the top") { search.findViewById<View>(R.id.btnMyItem) != null }
        tap(search.findViewById(R.id.btnMyItem))
        waitFor("my items") { search.supportFragmentManager.fragments.any { it is MyMenuFragment && it.view != null } }
        val myMenu = search.supportFragmentManager.fragments.first { it is MyMenuFragment } as MyMenuFragment
        val root = myMenu.requireView()
        waitFor("the empty list") { root.findViewById<View>(R.id.guide).visibility == View.VISIBLE }
        tap(root.findViewById(R.id.registration))
        val opened = shadowOf(search).nextStartedActivity
        assertEquals(MyItemRegisterActivity::class.java.name, opened.component?.className)

        val register = Robolectric.buildActivity(MyItemRegisterActivity::class.java, opened).setup().get()
        register.findViewById<android.widget.TextView>(R.id.etName).setText("自家製グラノーラ")
        register.findViewById<RadioButton>(R.id.rbOther).isChecked = true
        register.findViewById<android.widget.TextView>(R.id.etCalorie).text = "210"
        register.findViewById<View>(R.id.btnRight).performClick()
        waitFor("the registration") { register.isFinishing }
        shadowOf(search).receiveResult(opened, Activity.RESULT_OK, null)

        val list = root.findViewById<RecyclerView>(R.id.list)
        waitFor("the listed item") { list.visibility == View.VISIBLE && (list.adapter?.itemCount ?: 0) > 0 }
        val day = user.call("menu/myitem?user_token=" + AppContainer.getInstance().sessionToken.get().userToken, null)
        assertTrue(day, day.contains("自家製グラノーラ") && day.contains("\"cal\":\"210\""))
    }
}
