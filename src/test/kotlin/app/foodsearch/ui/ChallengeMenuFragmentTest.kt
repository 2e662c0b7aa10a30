package app.foodsearch.ui

import android.view.View
import android.widget.ExpandableListView
import android.widget.ListView
import androidx.fragment.app.Fragment
import app.menu2.MenuListItemData
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.StandInUser
import jp.co.symetec.teltaria.meal.search.openTodaysBreakfastSearch
import jp.co.symetec.teltaria.testing.AppTestRunner
import jp.co.symetec.teltaria.testing.laidOut
import jp.co.symetec.teltaria.testing.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** J8: a user in a running challenge opens its menus from the food search top and records one to breakfast. */
@RunWith(AppTestRunner::class)
class ChallengeMenuFragmentTest {

    @Test
    fun challengeMenuIsRecordedToBreakfast() {
        val user = StandInUser("r12e-challenge-menu@example.com").logIn()
        val today = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
        // Tomorrow is now plus 86,400,000 ms (24 hours), so the challenge's days are today and the
        // next day.
        val tomorrow = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date(System.currentTimeMillis() + 86_400_000))
        user.call("_stub/challenge?id=c1&name=Protein&meal=breakfast&days=$today,$tomorrow&menus=M0005,M0006", null)
        user.call("challenge/participate/c1?user_token=" + app.di.AppContainer.getInstance().sessionToken.get().userToken, "")

        val activity = openTodaysBreakfastSearch()
        val top = activity.supportFragmentManager.findFragmentByTag("FRAGMENT_NAME_FOOD_SEARCH_TOP") as Fragment
        // A lambda rather than a value, so each call looks the row up again; it yields null until
        // the list and its first row exist.
        val button = { top.requireView().laidOut().findViewById<ListView?>(R.id.lv)?.getChildAt(0)?.findViewById<View>(R.id.challengeMenu) }
        waitFor("the challenge-menu button") { button()?.visibility == View.VISIBLE }
        button()!!.performClick()

        waitFor("the challenge menus") { activity.supportFragmentManager.fragments.any { it is ChallengeMenuFragment } }
        val menus = activity.supportFragmentManager.fragments.first { it is ChallengeMenuFragment }
        val list = { menus.requireView().laidOut().findViewById<ExpandableListView>(R.id.list) }
        // Both checks are needed: the group must be there and already expanded before its children
        // are counted or clicked.
        waitFor("the menus of the challenge") { list().expandableListAdapter?.groupCount == 1 && list().isGroupExpanded(0) }
        assertEquals(2, list().expandableListAdapter.getChildrenCount(0))
        // Flat position 0 is the group header, so position 1 with child view 1 is the first child
        // row.
        list().performItemClick(list().getChildAt(1), 1, 0) // the first menu under the challenge's name

        val userToken = app.di.AppContainer.getInstance().sessionToken.get().userToken
        // The [^}]* part stops at the first closing brace, so the match counts only text inside
        // the breakfast object, not other meals.
        waitFor("the record") { Regex("\"breakfast\":\\{[^}]*納豆").containsMatchIn(user.call("record/daily?yyyymmdd=$today&user_token=$userToken", null)) }
    }

    @Test
    fun refreshKeepsTheOpenMenuListed() {
        val adapter = FoodSearchExpandableAdapter()
        // One group with item count 0 plus one popular child give exactly one expandable row.
        adapter.groups += FoodSearchResultItemUiModel.create(searchWord = "Protein", itemCount = 0)
        adapter.popularChildren += listOf(MenuListItemData.Factory().fromMessage("none"))
        val list = ExpandableListView(RuntimeEnvironment.getApplication()).apply { setAdapter(adapter); expandGroup(0) }
        adapter.refresh() // as a tap on a menu does
        // If refresh dropped the expansion or the children, the count would fall to 1.
        assertEquals(2, list.count) // the group and its row
    }
}
