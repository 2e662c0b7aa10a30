package jp.co.symetec.teltaria.home

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.di.AppContainer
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
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/** J5: a pregnant user's home shows the pregnancy panel for the day that it loads. */
@RunWith(AppTestRunner::class)
class HomePregnantFragmentTest {
    @Test
    fun pregnantUsersHomeShowsHerWeekAndDaysLeft() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).declareComponentUnbindable(ComponentName(app, "com.google.firebase.sessions.SessionLifecycleService"))
        AuthTesting.startProcess()
        AuthTesting.registerThroughTheApp("mama" + System.nanoTime() + "@example.com", "secret1")
        // the pregnancy and nursing course (9) in pregnant mode, due in 100 days: day 180 of 280, week 25 and 5 days
        val due = LocalDate.now().plusDays(100).format(DateTimeFormatter.BASIC_ISO_DATE)
        val lastPeriod = LocalDate.now().minusDays(180).format(DateTimeFormatter.BASIC_ISO_DATE)
        runBlocking { AppContainer.getInstance().pregnancyLactationRepository.get().setCourse("9", "1", "55", lastPeriod, due, due, "") }

        val splash = Robolectric.buildActivity(SplashActivity::class.java,
            Intent(Intent.ACTION_MAIN).setClassName(app, SplashActivity::class.java.name)).setup().get()
        val main = Robolectric.buildActivity(TeltariaMainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        AuthTesting.waitFor {
            shadowOf(Looper.getMainLooper()).idle()
            main.findViewById<View?>(R.id.pregnantStage)?.isShown == true
        }
        val text = { id: Int -> main.findViewById<TextView>(id).text.toString() }
        assertEquals("妊娠7ヵ月（中期）", text(R.id.pregnantStage))
        assertEquals(listOf("25", "5", "100"), listOf(text(R.id.pregnantNumber1), text(R.id.pregnantNumber2), text(R.id.pregnantNumber3)))
        assertEquals(main.getString(R.string.untilExpectedBirthday), text(R.id.pregnantPreNumber))
        // the birth report opens from week 37
        assertTrue(!main.findViewById<View>(R.id.pregnantReport).isShown)
    }
}
