/*
 * Opens SearchJanCodeMenuActivity for today's breakfast and feeds three JAN codes straight into
 * the scan fragment's view model instead of through a camera. After each searchJanCode call the
 * test waits for getScannedMenus to grow, so the codes resolve one at a time and in order.
 * Pressing finish must bring up BarcodeResultFragment. Its adapter must have two groups: group 0
 * holds the foods found and group 1 the code no food carries. Clicking milk's row records it, and
 * the user's daily record must then give breakfast a total of "134".
 */
package jp.co.symetec.teltaria.meal.search.barcode

import android.widget.Button
import android.widget.ExpandableListView
import app.dailyrecord.MenuItem2
import app.di.AppContainer
import app.meal.barcode.BarcodeResultFragment
import barcodescan.ScanJanCodeFragment
import food.JanCode
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.StandInUser
import jp.co.symetec.teltaria.testing.AppTestRunner
import jp.co.symetec.teltaria.testing.waitFor
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** J10: packaged foods are looked up by their JAN codes and one is recorded to breakfast; an unknown code is listed as
 * unregistered. */
@RunWith(AppTestRunner::class)
class SearchJanCodeMenuActivityTest {

    @Test
    fun janCodeLooksUpAFoodAndRecordsIt() {
        val user = StandInUser("r10e-jan@example.com").logIn()
        val today = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
        // as TeltariaMainActivity.openBarcode opens it
        val intent = SearchJanCodeMenuActivity.createIntent(RuntimeEnvironment.getApplication(), 0, today,
            MenuItem2.Breakfast.code.toString(), false)
        // setup() runs the activity up to resume, so its fragments are attached before they are
        // looked up.
        val activity = Robolectric.buildActivity(SearchJanCodeMenuActivity::class.java, intent).setup().get()
        val fm = activity.supportFragmentManager
        val scan = fm.findFragmentByTag("fragment_tag_${ScanJanCodeFragment::class.java.canonicalName}") as ScanJanCodeFragment
        // what the scanner's callback hands on for each code read (milk, yogurt, then a code that no food carries)
        scan.viewModel.searchJanCode(JanCode.parse("4900000000146")) {}
        waitFor("the milk") { scan.viewModel.getScannedMenus().size == 1 }
        scan.viewModel.searchJanCode(JanCode.parse("4900000000153")) {}
        waitFor("the yogurt") { scan.viewModel.getScannedMenus().size == 2 }
        scan.viewModel.searchJanCode(JanCode.parse("4900000000999")) {}
        // The unknown code still adds an entry, which is why the count goes to 3.
        waitFor("the unknown code") { scan.viewModel.getScannedMenus().size == 3 }
        scan.requireView().findViewById<Button>(R.id.finishButton).performClick()
        waitFor("the result") { fm.fragments.any { it is BarcodeResultFragment } }
        val result = fm.fragments.first { it is BarcodeResultFragment } as BarcodeResultFragment
        waitFor("two groups") { result.adapter.groupCount == 2 }
        // Each child of group 0 maps to its readyMadeFood name, or null if it has none. Names are
        // compared as a set because their order is not checked.
        val found = (0 until result.adapter.getChildrenCount(0)).map { result.adapter.getChild(0, it).janCodeMenu.readyMadeFood?.name }
        assertEquals(setOf("牛乳", "ヨーグルト"), found.toSet())
        assertTrue(!result.adapter.getGroup(1).getGroupUiModel().registered)

        // a tap on the registered milk records it
        val list = result.requireView().findViewById<ExpandableListView>(R.id.list)
        // The packed group/child position becomes the flat row index that performItemClick
        // expects, which counts group rows as well as children.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, found.indexOf("牛乳"))), 0)
        waitFor("the record") { result.viewModel.count.value == 1 }
        val userToken = AppContainer.getInstance().sessionToken.get().userToken
        val day = user.call("record/daily?yyyymmdd=$today&user_token=$userToken", null)
        // The first argument is the failure message, so a failed check prints the whole daily
        // response.
        assertEquals(day, "134", JSONObject(day).getJSONObject("breakfast").getString("total"))
    }
}
