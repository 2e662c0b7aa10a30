package jp.co.symetec.teltaria.search.work

import android.app.Activity
import android.view.View
import android.widget.TableLayout
import android.widget.TextView
import android.widget.EditText
import android.widget.ExpandableListView
import androidx.lifecycle.ViewModelProvider
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.TeltariaMainActivity
import app.home.openHomeWithTodaysBreakfast
import jp.co.symetec.teltaria.search.PressureInfoActivityTest.Companion.waitFor
import jp.co.symetec.teltaria.testing.AppTestRunner
import jp.co.symetec.teltaria.testing.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** J18: the exercise search, as home's exercise row opens it; a keyword search finds walking, a tap records it,
 * and the search hands main the day's exercise check, where 30 minutes of it are saved; home then shows the kcal burned. */
@RunWith(AppTestRunner::class)
class WorkSearchActivityTest {
    @Test
    fun searchAndRecordAnExercise() {
        // a user of 54.5 kg on home, opened from the splash; home's empty exercise row opens the search
        val main = openHomeWithTodaysBreakfast("work@example.com")
        tap(main.findViewById(R.id.rlWorkAdd))
        val started = shadowOf(main).nextStartedActivityForResult
        val search = Robolectric.buildActivity(WorkSearchActivity::class.java, started.intent).setup().get()
        waitFor { search.findViewById<View>(R.id.keyword) != null }
        tap(search.findViewById(R.id.keyword))
        waitFor { search.findViewById<View>(R.id.keyword1) != null }
        search.findViewById<EditText>(R.id.keyword1).setText("ウォーキング")
        tap(search.findViewById(R.id.search))
        // the result list is the keyword list fragment's (the search top's list shares the id)
        val results = { search.supportFragmentManager.fragments.mapNotNull { it.view }.firstOrNull { it.findViewById<View>(R.id.list) is ExpandableListView } }
        waitFor { results()?.findViewById<ExpandableListView>(R.id.list)?.expandableListAdapter != null }
        val list = results()!!.findViewById<ExpandableListView>(R.id.list)
        list.expandableListAdapter.getChildView(0, 0, false, null, list).performClick()
        val state = ViewModelProvider(search)[WorkSearchViewModel::class.java].recordStateLive
        waitFor { state.value?.workNum == 1 }

        // the list's check button closes the search and asks main for the day's exercise check
        results()!!.findViewById<View>(R.id.check).performClick()
        assertTrue(search.isFinishing)
        val args = WorkCheckArgs.fromBundle(shadowOf(search).resultIntent.extras)
        assertEquals("activityNameWorkCheck", args.activity)
        assertEquals(1, args.workNum)
        assertTrue(args.isReloaded)

        // main hosts the day's exercise check: its list shows walking, and 30 minutes entered on its amount are saved
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(search).resultIntent)
        ShadowLooper.idleMainLooper()
        // home's reload of the day ends first, as it does before a user has typed: a day read while the amount is
        // saved would land in the app's record cache after the save and be what home shows next
        val home = TeltariaMainActivity.getActivityMainViewModel(main)
        waitFor { home.dailyRecord.value?.work?.items?.isNotEmpty() == true }
        val check = main.supportFragmentManager.fragments.filterIsInstance<WorkCheckTopFragment>().single()
        val table = check.requireView().findViewById<TableLayout>(R.id.chk_work_list)
        waitFor { table.childCount > 0 }
        assertEquals("ウォーキング", table.findViewById<TextView>(R.id.name).text.toString())
        table.findViewById<View>(0).performClick()
        val keys = ShadowDialog.getLatestDialog().window!!.decorView
        listOf(R.id.btn3, R.id.btn0).forEach { keys.findViewById<View>(it).performClick() }
        listOf(R.id.btnOK1, R.id.btnOK2, R.id.btnOK3).map { keys.findViewById<View>(it) }.first { it.isShown }.performClick()
        waitFor { table.findViewById<TextView>(0)?.text?.startsWith("30") == true }

        // complete goes back to home, which loads the day again: 3.5 METs x 54.5 kg x 0.5 h x 1.05 = 100 kcal
        check.requireView().findViewById<View>(R.id.btnComplete).performClick()
        jp.co.symetec.teltaria.testing.waitFor("home's burned kcal") { main.findViewById<TextView>(R.id.tvWorkCal)?.text?.toString() == "100kcal" }
    }
}
