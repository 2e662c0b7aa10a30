package jp.co.symetec.teltaria.meal.search

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ExpandableListView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.dailyrecord.MenuItem2
import app.foodsearch.mymenu.MyMenuFragment
import app.foodsearch.ui.FoodSearchResultFragment
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.testing.tap
import jp.co.symetec.teltaria.testing.waitFor
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Today's breakfast food search, as TeltariaMainActivity.openMeal opens it. */
fun openTodaysBreakfastSearch(): FoodSearchActivity {
    val app = RuntimeEnvironment.getApplication()
    val today = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
    return Robolectric.buildActivity(FoodSearchActivity::class.java, Intent(app, FoodSearchActivity::class.java)
        .putExtra("yyyymmdd", today).putExtra("time", MenuItem2.Breakfast.code)).setup().get()
}

/** The search top's my-menu [button] opens its list, empty for a new user, whose register button is tapped; the list's view. */
fun FoodSearchActivity.registerFromEmptyMyMenus(button: Int): View {
    waitFor("the top") { findViewById<View>(button) != null }
    tap(findViewById(button))
    waitFor("the list") { supportFragmentManager.fragments.any { it is MyMenuFragment && it.view != null } }
    val root = supportFragmentManager.fragments.first { it is MyMenuFragment }.requireView()
    waitFor("the empty list") { root.findViewById<View>(R.id.guide).visibility == View.VISIBLE }
    tap(root.findViewById(R.id.registration))
    return root
}

/** A register screen's keyword result, once its view is there. */
fun FragmentActivity.keywordResult(): FoodSearchResultFragment {
    waitFor("the result") { supportFragmentManager.fragments.any { it is FoodSearchResultFragment && it.view != null } }
    return supportFragmentManager.fragments.first { it is FoodSearchResultFragment } as FoodSearchResultFragment
}

/** Picks the first food of a register screen's keyword result. */
fun FragmentActivity.pickFirstResult() {
    val list = keywordResult().requireView().findViewById<ExpandableListView>(R.id.food_search_result_list)
    waitFor("a group") { (list.expandableListAdapter?.groupCount ?: 0) > 0 }
    list.expandGroup(0)
    val row = list.expandableListAdapter.getChildView(0, 0, false, null, list)
    list.performItemClick(row, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0)
}

/**
 * A my menu made from today's breakfast search: the top's [button] opens the empty list, its register screen
 * [register] searches ごはん with [searchButton] and takes the first food, its check [check] saves it as [name], and
 * the list then shows it; the list.
 */
fun registerMyMenu(button: Int, register: Class<out FragmentActivity>, searchButton: Int, check: Class<out Activity>, name: String): RecyclerView {
    val search = openTodaysBreakfastSearch()
    val root = search.registerFromEmptyMyMenus(button)
    val opened = shadowOf(search).nextStartedActivityForResult.intent
    assertEquals(register.name, opened.component?.className)
    val registering = Robolectric.buildActivity(register, opened).setup().get()
    registering.findViewById<EditText>(R.id.et1).setText("ごはん")
    registering.findViewById<View>(searchButton).performClick()
    registering.pickFirstResult()
    waitFor("the check") { registering.isFinishing }
    shadowOf(search).receiveResult(opened, shadowOf(registering).resultCode, shadowOf(registering).resultIntent)

    val checkIntent = shadowOf(search).nextStartedActivityForResult.intent
    assertEquals(check.name, checkIntent.component?.className)
    val checking = Robolectric.buildActivity(check, checkIntent).setup().get()
    checking.findViewById<EditText>(R.id.etName).setText(name)
    checking.findViewById<View>(R.id.btnRight).performClick()
    waitFor("the saving") { checking.isFinishing }
    shadowOf(search).receiveResult(checkIntent, shadowOf(checking).resultCode, shadowOf(checking).resultIntent)

    val listed = root.findViewById<RecyclerView>(R.id.list)
    waitFor("the listed $name") { listed.visibility == View.VISIBLE && (listed.adapter?.itemCount ?: 0) > 0 }
    return listed
}
