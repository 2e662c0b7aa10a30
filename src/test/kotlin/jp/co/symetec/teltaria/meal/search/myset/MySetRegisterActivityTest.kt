package jp.co.symetec.teltaria.meal.search.myset

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ExpandableListView
import androidx.recyclerview.widget.RecyclerView
import app.dailyrecord.MenuItem2
import app.di.AppContainer
import app.foodsearch.mymenu.MyMenuFragment
import app.foodsearch.ui.FoodSearchResultFragment
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.StandInUser
import jp.co.symetec.teltaria.TeltariaApi
import jp.co.symetec.teltaria.meal.search.FoodSearchActivity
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

/** J9: a paid user puts a searched food in a new my set from the food search's my sets, names it on the set's
 * check and sees it listed. */
@RunWith(AppTestRunner::class)
class MySetRegisterActivityTest {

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
    fun paidUserRegistersAMySet() {
        val mail = "r11e-myset@example.com"
        val user = StandInUser(mail).logIn()
        // the store stand-in answers unpaid; this test's own call makes the user paid, and the next login keeps it
        user.call("_stub/subscription?mail=$mail&state=paid", null)
        TeltariaApi.saveLoginEntity(user.call("auth/login/2", "id=$mail&password=secret1"))

        val app = RuntimeEnvironment.getApplication()
        val today = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
        // as TeltariaMainActivity.openMeal opens the food search; its top's my set button opens the list
        val search = Robolectric.buildActivity(FoodSearchActivity::class.java, Intent(app, FoodSearchActivity::class.java)
            .putExtra("yyyymmdd", today).putExtra("time", MenuItem2.Breakfast.code)).setup().get()
        waitFor("the top") { search.findViewById<View>(R.id.btnMySet) != null }
        tap(search.findViewById(R.id.btnMySet))
        waitFor("my sets") { search.supportFragmentManager.fragments.any { it is MyMenuFragment && it.view != null } }
        val root = search.supportFragmentManager.fragments.first { it is MyMenuFragment }.requireView()
        waitFor("the empty list") { root.findViewById<View>(R.id.guide).visibility == View.VISIBLE }
        tap(root.findViewById(R.id.registration))
        val opened = shadowOf(search).nextStartedActivityForResult.intent
        assertEquals(MySetRegisterActivity::class.java.name, opened.component?.className)

        // a keyword's result: its first food goes into the set, which then goes on to the set's check
        val register = Robolectric.buildActivity(MySetRegisterActivity::class.java, opened).setup().get()
        register.findViewById<EditText>(R.id.et1).setText("ごはん")
        register.findViewById<View>(R.id.btnSearch).performClick()
        waitFor("the result") { register.supportFragmentManager.fragments.any { it is FoodSearchResultFragment && it.view != null } }
        val list = register.supportFragmentManager.fragments.first { it is FoodSearchResultFragment }
            .requireView().findViewById<ExpandableListView>(R.id.food_search_result_list)
        waitFor("a group") { (list.expandableListAdapter?.groupCount ?: 0) > 0 }
        list.expandGroup(0)
        val row = list.expandableListAdapter.getChildView(0, 0, false, null, list)
        list.performItemClick(row, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0)
        waitFor("the set's check") { register.isFinishing }
        shadowOf(search).receiveResult(opened, shadowOf(register).resultCode, shadowOf(register).resultIntent)

        val checkIntent = shadowOf(search).nextStartedActivityForResult.intent
        assertEquals(MySetCheckActivity::class.java.name, checkIntent.component?.className)
        val check = Robolectric.buildActivity(MySetCheckActivity::class.java, checkIntent).setup().get()
        check.findViewById<EditText>(R.id.etName).setText("朝の定番")
        check.findViewById<View>(R.id.btnRight).performClick()
        waitFor("the saving") { check.isFinishing }
        shadowOf(search).receiveResult(checkIntent, shadowOf(check).resultCode, shadowOf(check).resultIntent)

        val listed = root.findViewById<RecyclerView>(R.id.list)
        waitFor("the listed set") { listed.visibility == View.VISIBLE && (listed.adapter?.itemCount ?: 0) > 0 }
        val sets = user.call("menu/myset_food?user_token=" + AppContainer.getInstance().sessionToken.get().userToken, null)
        assertTrue(sets, sets.contains("朝の定番") && sets.contains("\"cal\":\"234\""))
    }
}
