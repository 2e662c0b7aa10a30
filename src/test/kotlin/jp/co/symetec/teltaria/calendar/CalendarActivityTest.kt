package jp.co.symetec.teltaria.calendar

import android.app.Activity
import android.view.View
import date.DateFormatter
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.StandInUser
import jp.co.symetec.teltaria.TeltariaMainActivity
import jp.co.symetec.teltaria.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * J6: home's calendar button opens the month of the day home shows; the calendar's answer moves
 * home to the day it gives (here its today button, after home was moved to another day).
 */
@RunWith(AppTestRunner::class)
class CalendarActivityTest {
    @Test
    fun calendarOpensOnHomesMonthAndItsDayGoesHome() {
        // Robolectric would hand Firebase's session service a null binder, whose first message ends the run;
        // the SDK's own path for a service that won't bind is taken instead (the runner should do this)
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).declareComponentUnbindable(
            android.content.ComponentName("jp.co.symetec.teltaria", "com.google.firebase.sessions.SessionLifecycleService"))
        StandInUser("calendar@example.com").logIn()
        val main = Robolectric.buildActivity(TeltariaMainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.header_btn_right).performClick()
        val opened = shadowOf(main).nextStartedActivityForResult
        assertEquals(CalendarActivity::class.java.name, opened.intent.component?.className)
        val calendar = Robolectric.buildActivity(CalendarActivity::class.java, opened.intent).setup().get()
        val today = DateFormatter.today("yyyyMMdd")
        val month = today.substring(4, 6).toInt().toString()
        assertTrue(calendar.title.toString(), calendar.title.contains(today.substring(0, 4)) && calendar.title.contains(month))

        // home moved to another day meanwhile, as the week calendar moves it
        val monthAgo = DateFormatter.format("yyyyMMdd", java.util.Calendar.getInstance().apply { add(java.util.Calendar.MONTH, -1) })
        main.openDate(monthAgo)
        assertEquals(monthAgo, main.getCurrentDate())
        calendar.findViewById<View>(R.id.today).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(calendar).resultCode)
        shadowOf(main).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(calendar).resultIntent)
        assertEquals(today, main.getCurrentDate())
    }
}
