/*
 * Drives the cafeteria category search from start to finish. It logs in a user, opens today's
 * breakfast food search and taps the cafeteria button on the top list's first row. It then picks
 * an office, a category and a menu, each on a newly stacked ShashokuFragment. Finally it polls the
 * server's daily record until the menu appears under breakfast.
 */
package meal.shashoku

import android.view.View
import android.widget.ListView
import androidx.fragment.app.Fragment
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.StandInUser
import jp.co.symetec.teltaria.meal.search.openTodaysBreakfastSearch
import jp.co.symetec.teltaria.testing.AppTestRunner
import jp.co.symetec.teltaria.testing.laidOut
import jp.co.symetec.teltaria.testing.texts
import jp.co.symetec.teltaria.testing.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** J8 category search: from the food search top, a cafeteria, then a category, then a menu recorded to breakfast. */
@RunWith(AppTestRunner::class)
class ShashokuFragmentTest {

    @Test
    fun cafeteriaMenuIsFoundByCategoryAndRecorded() {
        val user = StandInUser("r12e-shashoku@example.com").logIn()
        val today = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
        val activity = openTodaysBreakfastSearch()
        val top = activity.supportFragmentManager.findFragmentByTag("FRAGMENT_NAME_FOOD_SEARCH_TOP") as Fragment
        // The view is looked up again on each call, because the list's first child is null until
        // the list has laid out its rows.
        val button = { top.requireView().laidOut().findViewById<ListView?>(R.id.lv)?.getChildAt(0)?.findViewById<View>(R.id.btnShashoku) }
        waitFor("the cafeteria button") { button()?.visibility == View.VISIBLE }
        button()!!.performClick()

        // each step stacks a new cafeteria screen: offices, the office's categories, the category's menus
        fun list(step: Int): ListView? = activity.supportFragmentManager.fragments.filterIsInstance<ShashokuFragment>()
            .getOrNull(step)?.view?.findViewById(R.id.lv)
        fun pick(step: Int, count: Int, position: Int, name: String) {
            waitFor("step $step") { list(step)?.adapter?.count == count }
            // The adapter builds a fresh row, so the name is checked even if that row is not on
            // screen.
            val row = list(step)!!.adapter.getView(position, null, list(step)!!)
            assertTrue(name, texts(row).any { it.contains(name) })
            list(step)!!.performItemClick(row, position, 0)
        }
        pick(0, 2, 0, "本社食堂")
        pick(1, 2, 1, "麺")
        pick(2, 1, 0, "ざるそば")

        val userToken = app.di.AppContainer.getInstance().sessionToken.get().userToken
        // The pattern only matches the menu name inside the breakfast object, up to the first
        // closing brace.
        waitFor("the record") { Regex("\"breakfast\":\\{[^}]*ざるそば").containsMatchIn(user.call("record/daily?yyyymmdd=$today&user_token=$userToken", null)) }
        // One screen is stacked for each of the three picks.
        assertEquals(3, activity.supportFragmentManager.fragments.filterIsInstance<ShashokuFragment>().size)
    }
}
