/*
 * Adds one night on the body screen's sleep tab through its add row and the two time pickers,
 * saves it, and checks the night both when the day is reopened and on home. The times are the
 * pickers' defaults, which the test expects to be 22:00 and 06:00, and these give the 8.0 hours
 * that home reports. Each open builds a fresh BodyInfoActivity moved to page 2. sleepList polls
 * until the loading dialog is gone and the first row has a view holder.
 */
package jp.co.symetec.teltaria.search.body

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import date.DateFormatter
import dialog2.FragmentVisibility
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.StandInUser
import jp.co.symetec.teltaria.TeltariaMainActivity
import jp.co.symetec.teltaria.search.PressureInfoActivityTest.Companion.waitFor
import jp.co.symetec.teltaria.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** J17: on the body screen's sleep tab a new user adds a night (bed 22:00 the day before, up 6:00) and saves it;
 * reopening the day shows the night the stand-in kept, and home the night's hours. */
@RunWith(AppTestRunner::class)
class SleepSearchFragmentTest {
    @Test
    fun recordANightsSleep() {
        StandInUser("sleep@example.com").logIn()
        val today = DateFormatter.today("yyyyMMdd")
        val body = open(today)
        var list = sleepList(body)
        // After this click, position 0 holds the new night's editable row, which the next lines
        // use.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick() // the add row
        ShadowLooper.idleMainLooper()
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.bedTimeForm).performClick()
        // Accepts whatever bed time the picker opens at.
        pickDefault()
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.wakeupTimeForm).performClick()
        pickDefault()
        body.findViewById<View>(R.id.save).performClick()
        // The save has to finish before the day is reopened, so that the reopened screen reads the
        // stored night.
        waitFor { body.isFinishing }

        list = sleepList(open(today))
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("22:00", row.findViewById<TextView>(R.id.bedTimeText).text.toString())
        assertEquals("06:00", row.findViewById<TextView>(R.id.wakeupTimeText).text.toString())

        val home = Robolectric.buildActivity(TeltariaMainActivity::class.java).setup().get()
        // 22:00 to 06:00 spans 8 hours, shown with one decimal; the ?. lets the poll run before
        // tvSleep exists.
        waitFor { home.findViewById<TextView>(R.id.tvSleep)?.text.toString() == "8.0時間" }
    }

    private fun open(date: String): BodyInfoActivity {
        val intent = BodyInfoActivity.createIntent(RuntimeEnvironment.getApplication(), date, false)
        val body = Robolectric.buildActivity(BodyInfoActivity::class.java, intent).setup().get()
        body.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.pager).currentItem = 2
        return body
    }

    /** The sleep tab's list once the day is loaded (the loading dialog gone, the add row laid out). */
    private fun sleepList(body: BodyInfoActivity): RecyclerView {
        lateinit var list: RecyclerView
        waitFor {
            val f = body.supportFragmentManager.fragments.firstOrNull { it is SleepSearchFragment }
            list = f?.view?.findViewById(R.id.recyclerView) ?: return@waitFor false
            // Measuring and laying out by hand lets the RecyclerView create view holders; without
            // layout, findViewHolderForAdapterPosition returns null.
            list.measure(0, 0); list.layout(0, 0, 1000, 2000)
            // The loading dialog counts as gone when FragmentVisibility.find returns null.
            FragmentVisibility.find(body.supportFragmentManager) == null && list.findViewHolderForAdapterPosition(0) != null
        }
        return list
    }

    /** Takes the time the picker opens at. */
    private fun pickDefault() {
        ShadowLooper.idleMainLooper()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
    }
}
