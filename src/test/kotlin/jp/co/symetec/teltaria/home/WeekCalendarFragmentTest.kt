package jp.co.symetec.teltaria.home

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.dailyrecord.MenuItem2
import app.home.openHomeWithTodaysBreakfast
import jp.co.symetec.teltaria.testing.waitFor
import org.junit.Assert.assertNull
import org.robolectric.shadows.ShadowDialog
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.TeltariaMainActivity
import jp.co.symetec.teltaria.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/** J5: home's week calendar strip follows the day that home moves to; nothing is recorded on a future day. */
@RunWith(AppTestRunner::class)
class WeekCalendarFragmentTest {
    @Test
    fun stripRedrawsTheSelectedDayAfterADateChange() {
        val main = openHomeWithTodaysBreakfast("strip" + System.nanoTime() + "@example.com")
        val rows = listOf(R.id.llCal1, R.id.llCal2, R.id.llCal3, R.id.llCal4, R.id.llCal5, R.id.llCal6, R.id.llCal7)
        // the row's third child marks the selected day; rows run Monday to Sunday
        val marked = { rows.filter { main.findViewById<ViewGroup>(it).getChildAt(2).visibility == View.VISIBLE } }
        assertEquals(listOf(rows[LocalDate.now().dayOfWeek.value - 1]), marked())

        val yesterday = LocalDate.now().minusDays(1)
        val day = yesterday.format(DateTimeFormatter.BASIC_ISO_DATE)
        val model = TeltariaMainActivity.getActivityMainViewModel(main)
        main.openDate(day)
        val end = System.currentTimeMillis() + 30_000
        while (model.homeParam?.dailyRecord?.dateStamp?.value != day || model.isLoading.value != false) {
            assertTrue("home did not move to $day", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(listOf(rows[yesterday.dayOfWeek.value - 1]), marked())

        // on tomorrow, a record picked in the record sheet is stopped with the app's message
        val tomorrow = LocalDate.now().plusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE)
        main.openDate(tomorrow)
        waitFor("home on $tomorrow") { model.dailyRecord.value?.dateStamp?.value == tomorrow }
        main.onItemSelected(MenuItem2.Breakfast)
        assertEquals(main.getString(R.string.futureRecordMessage),
            (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun nextWeekArrowShowsAgainOnAnEarlierWeek() {
        val main = openHomeWithTodaysBreakfast("arrow" + System.nanoTime() + "@example.com")
        val next = main.findViewById<View>(R.id.ivCalNext)
        // this week's strip: the next week starts after today
        assertEquals(View.INVISIBLE, next.visibility)

        // two weeks back, the next week has begun already
        val day = LocalDate.now().minusDays(14).format(DateTimeFormatter.BASIC_ISO_DATE)
        val model = TeltariaMainActivity.getActivityMainViewModel(main)
        main.openDate(day)
        waitFor("home on $day") { model.homeParam?.dailyRecord?.dateStamp?.value == day && model.isLoading.value == false }
        assertEquals(View.VISIBLE, next.visibility)
    }
}
