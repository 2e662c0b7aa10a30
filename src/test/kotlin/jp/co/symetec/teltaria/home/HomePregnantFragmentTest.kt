/*
 * A newly registered user gets a pregnant course written through the repository before the splash
 * starts, so the first home load already sees her due date. Splash hands its started intent on to
 * the main activity. The test then reads the pregnancy panel's visible texts, taps the birth
 * report, confirms the alert, and gives a birthday straight to the panel's date callback. Finally
 * it waits for the panel to switch to nursing.
 */
package jp.co.symetec.teltaria.home

import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.di.AppContainer
import app.teltaria.util.DatePickerDialogFragment
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.TeltariaMainActivity
import jp.co.symetec.teltaria.auth.AuthTesting
import jp.co.symetec.teltaria.auth.SplashActivity
import jp.co.symetec.teltaria.testing.AppTestRunner
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowSystemClock
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/** J5: a pregnant user's home shows the pregnancy panel for the day that it loads; her birth report turns it to nursing. */
@RunWith(AppTestRunner::class)
class HomePregnantFragmentTest {
    @Test
    fun pregnantUsersHomeShowsHerWeekAndDaysLeftAndTheBirthReportTurnsItToNursing() {
        val app = RuntimeEnvironment.getApplication()
        // Binding to this service is refused under Robolectric, so app start-up does not attach to
        // it.
        shadowOf(app).declareComponentUnbindable(ComponentName(app, "com.google.firebase.sessions.SessionLifecycleService"))
        AuthTesting.startProcess()
        // The nanoTime suffix gives each run a fresh account, so the registration never meets an
        // existing one.
        AuthTesting.registerThroughTheApp("mama" + System.nanoTime() + "@example.com", "secret1")
        // the pregnancy and nursing course (9) in pregnant mode, due in 10 days: day 270 of 280, week 38 and 4 days
        val today = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE)
        val due = LocalDate.now().plusDays(10).format(DateTimeFormatter.BASIC_ISO_DATE)
        val lastPeriod = LocalDate.now().minusDays(270).format(DateTimeFormatter.BASIC_ISO_DATE)
        // runBlocking finishes the repository call before any activity exists, so home never loads
        // a pre-course state first.
        runBlocking { AppContainer.getInstance().pregnancyLactationRepository.get().setCourse("9", "1", "55", lastPeriod, due, due, "") }

        val splash = Robolectric.buildActivity(SplashActivity::class.java,
            Intent(Intent.ACTION_MAIN).setClassName(app, SplashActivity::class.java.name)).setup().get()
        // Main is built from whatever intent splash started, with its extras, as a real launch
        // would be.
        val main = Robolectric.buildActivity(TeltariaMainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        // Gives null for a view that is missing or not shown, so waiting for non-null waits for
        // the panel itself to appear.
        val text = { id: Int -> main.findViewById<TextView?>(id)?.takeIf { it.isShown }?.text?.toString() }
        AuthTesting.waitFor { text(R.id.pregnantStage) != null }
        assertEquals("妊娠10ヵ月（後期）", text(R.id.pregnantStage))
        // Week 38, day 4 and 10 days left: 270 days since the last period is 38 × 7 + 4, and the
        // due date is 10 days ahead.
        assertEquals(listOf("38", "4", "10"), listOf(text(R.id.pregnantNumber1), text(R.id.pregnantNumber2), text(R.id.pregnantNumber3)))
        assertEquals(main.getString(R.string.untilExpectedBirthday), text(R.id.pregnantPreNumber))

        // the birth report, open from week 37: confirmed, then the baby's birthday as the date picker hands it on
        assertEquals(main.getString(R.string.reportBirthday), text(R.id.pregnantReport))
        // Robolectric's SystemClock only moves when told, so both it and real time are moved 300
        // ms ahead before the tap.
        ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(300))
        Thread.sleep(300)
        main.findViewById<View>(R.id.pregnantReport).performClick()
        // Runs the posted click work so the confirmation alert exists before its button is read.
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowAlertDialog.getLatestDialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The panel is a child fragment of a top-level fragment. single() fails the test if the
        // panel is missing or appears more than once.
        val panel = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<HomePregnantFragment>().single()
        assertTrue(panel.childFragmentManager.fragments.any { it is DatePickerDialogFragment })
        // Calls the picker's callback directly with today as yyyyMMdd, so the baby's birthday is
        // today.
        panel.onDateSelected(today)
        AuthTesting.waitFor { text(R.id.pregnantStage) == "授乳期" }
        // In nursing, all three numbers read 0 for a birth reported today.
        assertEquals(listOf("0", "0", "0"), listOf(text(R.id.pregnantNumber1), text(R.id.pregnantNumber2), text(R.id.pregnantNumber3)))
        assertEquals(main.getString(R.string.reportLactationEnd), text(R.id.pregnantReport))
    }
}
