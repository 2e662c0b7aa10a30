/*
 * Checks the food search top when the SearchTopUxAbTest remote-config key is "proposal". Each test
 * logs in its own user, records food M0005 for yesterday over that user's API, then activates the
 * config so the app's listener applies it before the search opens. The first test waits for the
 * first pager page's first row to show 納豆, then taps it and polls today's daily record until
 * breakfast includes it. The second test taps that row's delete button and waits for the page's
 * list to empty. Rows are found through lambdas, so each poll lays the views out again and looks
 * them up anew.
 */
package jp.co.symetec.teltaria.meal.search

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.abtest.SearchTopUxAbTest
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.StandInUser
import jp.co.symetec.teltaria.testing.AppTestRunner
import jp.co.symetec.teltaria.testing.laidOut
import jp.co.symetec.teltaria.testing.tap
import jp.co.symetec.teltaria.testing.waitFor
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** J8 proposals: with the proposal top (remote config), a food eaten at an earlier breakfast is offered and recorded with a tap. */
@RunWith(AppTestRunner::class)
class FoodSearchTopProposalFragmentTest {

    @Test
    fun earlierBreakfastFoodIsProposedAndRecorded() {
        val user = StandInUser("r12e-proposal@example.com").logIn()
        val format = SimpleDateFormat("yyyyMMdd", Locale.US)
        val today = format.format(Date())
        // Yesterday is now minus 86,400,000 ms (24 hours), so the food belongs to an earlier day
        // and not to the one being searched.
        val yesterday = format.format(Date(System.currentTimeMillis() - 86_400_000))
        val userToken = app.di.AppContainer.getInstance().sessionToken.get().userToken
        // The request posts menu code M0005 to yesterday's meal 0, and the proposal page must
        // later show this food as 納豆.
        user.call("record/add_foods/$yesterday/0?user_token=$userToken", "menus=" + """[{"code":"M0005"}]""")
        // a config update as the app's listener hears it (RemoteConfigAccessor.fetchConfig at start)
        FirebaseRemoteConfig.getInstance().setFetchedValues(mapOf(SearchTopUxAbTest.key to "proposal"))
        FirebaseRemoteConfig.getInstance().activate()
        // Idling runs the callbacks posted on the main looper, so the "proposal" value is in
        // effect before the search top is created.
        shadowOf(Looper.getMainLooper()).idle()

        val activity = openTodaysBreakfastSearch()
        val top = activity.supportFragmentManager.findFragmentByTag("FRAGMENT_NAME_FOOD_SEARCH_TOP")
        // On failure the message prints the fragment that was found, or null if the tag is
        // missing.
        assertTrue("$top", top is FoodSearchTopProposalFragment)

        // the first page proposes the foods of earlier breakfasts
        val row = {
            val pager = top!!.requireView().laidOut().findViewById<ViewPager>(R.id.viewPager)
            pager.getChildAt(0)?.findViewById<RecyclerView>(R.id.recyclerView)?.laidOut()?.findViewHolderForAdapterPosition(0)?.itemView
        }
        // The first row is only checked once its name text is 納豆.
        waitFor("the proposed food") { row()?.findViewById<TextView>(R.id.food_search_list_add_name)?.text?.toString() == "納豆" }
        row()!!.performClick()

        // The regex matches a "breakfast" object with 納豆 before its first closing brace; for
        // example {"breakfast":{"menus":"納豆"}} matches.
        waitFor("the record") { Regex("\"breakfast\":\\{[^}]*納豆").containsMatchIn(user.call("record/daily?yyyymmdd=$today&user_token=$userToken", null)) }
    }

    /** A food deleted from the first page (the meal time's foods) leaves that page. */
    @Test
    fun foodDeletedFromTheMealTimePageLeavesIt() {
        val user = StandInUser("r12e-proposal-delete@example.com").logIn()
        val yesterday = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date(System.currentTimeMillis() - 86_400_000))
        val userToken = app.di.AppContainer.getInstance().sessionToken.get().userToken
        // The setup is the same as in the first test, so the meal-time page starts with this one
        // food.
        user.call("record/add_foods/$yesterday/0?user_token=$userToken", "menus=" + """[{"code":"M0005"}]""")
        FirebaseRemoteConfig.getInstance().setFetchedValues(mapOf(SearchTopUxAbTest.key to "proposal"))
        FirebaseRemoteConfig.getInstance().activate()
        shadowOf(Looper.getMainLooper()).idle()

        val top = openTodaysBreakfastSearch().supportFragmentManager.findFragmentByTag("FRAGMENT_NAME_FOOD_SEARCH_TOP")!!
        val list = {
            val pager = top.requireView().laidOut().findViewById<ViewPager>(R.id.viewPager)
            pager.getChildAt(0)?.findViewById<RecyclerView>(R.id.recyclerView)?.laidOut()
        }
        val row = { list()?.findViewHolderForAdapterPosition(0)?.itemView }
        waitFor("the proposed food") { row()?.findViewById<TextView>(R.id.food_search_list_add_name)?.text?.toString() == "納豆" }
        tap(row()!!.findViewById(R.id.delete))

        // A count of 0 means the one proposed food has left the page, because this user's only
        // record is M0005.
        waitFor("the food gone from the page") { list()?.adapter?.itemCount == 0 }
    }
}
