package app.foodsearch.mymenu

import android.app.Activity
import android.view.View
import android.widget.NumberPicker
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import app.di.AppContainer
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.StandInUser
import jp.co.symetec.teltaria.meal.search.myitem.MyItemRegisterActivity
import jp.co.symetec.teltaria.meal.search.openTodaysBreakfastSearch
import jp.co.symetec.teltaria.meal.search.registerFromEmptyMyMenus
import jp.co.symetec.teltaria.testing.AppTestRunner
import jp.co.symetec.teltaria.testing.tap
import jp.co.symetec.teltaria.testing.views
import jp.co.symetec.teltaria.testing.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** J9: a paid user registers a my item from the food search's my items, whose amount's unit picker lists the units,
 * and sees it listed. */
@RunWith(AppTestRunner::class)
class MyMenuFragmentTest {

    @Test
    fun paidUserRegistersAMyItem() {
        val mail = "r10e-myitem@example.com"
        // the store stand-in answers unpaid; this test's own call makes the user paid
        val user = StandInUser(mail).logIn().paid()

        // as TeltariaMainActivity.openMeal opens the food search; its top's my item button opens the list
        val search = openTodaysBreakfastSearch()
        val root = search.registerFromEmptyMyMenus(R.id.btnMyItem)
        val opened = shadowOf(search).nextStartedActivity
        assertEquals(MyItemRegisterActivity::class.java.name, opened.component?.className)

        val register = Robolectric.buildActivity(MyItemRegisterActivity::class.java, opened).setup().get()
        register.findViewById<android.widget.TextView>(R.id.etName).setText("自家製グラノーラ")
        register.findViewById<RadioButton>(R.id.rbOther).isChecked = true
        register.findViewById<android.widget.TextView>(R.id.etCalorie).text = "210"
        // the amount's keys show the unit once the units have come (menu/myitem_units); its picker lists them
        waitFor("the units") {
            register.findViewById<View>(R.id.etAmount).performClick()
            ShadowDialog.getLatestDialog().let { it.findViewById<View>(R.id.flUnit).isShown.also { shown -> if (!shown) it.dismiss() } }
        }
        val keys = ShadowDialog.getLatestDialog()
        keys.findViewById<View>(R.id.tvUnit2).performClick()
        val units = views(ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<NumberPicker>().single().displayedValues
        assertTrue(units.toList().toString(), "パック" in units)
        ShadowDialog.getLatestDialog().dismiss()
        keys.dismiss()
        register.findViewById<View>(R.id.btnRight).performClick()
        waitFor("the registration") { register.isFinishing }
        shadowOf(search).receiveResult(opened, Activity.RESULT_OK, null)

        val list = root.findViewById<RecyclerView>(R.id.list)
        waitFor("the listed item") { list.visibility == View.VISIBLE && (list.adapter?.itemCount ?: 0) > 0 }
        val day = user.call("menu/myitem?user_token=" + AppContainer.getInstance().sessionToken.get().userToken, null)
        assertTrue(day, day.contains("自家製グラノーラ") && day.contains("\"cal\":\"210\""))

        // a freshly opened list asks for the items itself
        val again = openTodaysBreakfastSearch()
        waitFor("the top") { again.findViewById<View>(R.id.btnMyItem) != null }
        tap(again.findViewById(R.id.btnMyItem))
        waitFor("the fresh list") { again.supportFragmentManager.fragments.any { it is MyMenuFragment && it.view != null } }
        val fresh = again.supportFragmentManager.fragments.first { it is MyMenuFragment }.requireView().findViewById<RecyclerView>(R.id.list)
        waitFor("the item in the fresh list") { fresh.visibility == View.VISIBLE && (fresh.adapter?.itemCount ?: 0) > 0 }
    }
}
