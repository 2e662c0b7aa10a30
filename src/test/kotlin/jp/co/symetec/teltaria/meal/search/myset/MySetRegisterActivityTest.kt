package jp.co.symetec.teltaria.meal.search.myset

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.di.AppContainer
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.StandInUser
import jp.co.symetec.teltaria.meal.search.openTodaysBreakfastSearch
import jp.co.symetec.teltaria.meal.search.pickFirstResult
import jp.co.symetec.teltaria.meal.search.registerFromEmptyMyMenus
import jp.co.symetec.teltaria.testing.AppTestRunner
import jp.co.symetec.teltaria.testing.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** J9: a paid user puts a searched food in a new my set from the food search's my sets, names it on the set's
 * check and sees it listed. */
@RunWith(AppTestRunner::class)
class MySetRegisterActivityTest {

    @Test
    fun paidUserRegistersAMySet() {
        val mail = "r11e-myset@example.com"
        // the store stand-in answers unpaid; this test's own call makes the user paid
        val user = StandInUser(mail).logIn().paid()

        // as TeltariaMainActivity.openMeal opens the food search; its top's my set button opens the list
        val search = openTodaysBreakfastSearch()
        val root = search.registerFromEmptyMyMenus(R.id.btnMySet)
        val opened = shadowOf(search).nextStartedActivityForResult.intent
        assertEquals(MySetRegisterActivity::class.java.name, opened.component?.className)

        // a keyword's result: its first food goes into the set, which then goes on to the set's check
        val register = Robolectric.buildActivity(MySetRegisterActivity::class.java, opened).setup().get()
        register.findViewById<EditText>(R.id.et1).setText("ごはん")
        register.findViewById<View>(R.id.btnSearch).performClick()
        register.pickFirstResult()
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
