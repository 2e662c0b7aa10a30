package graph

import android.content.ComponentName
import android.content.Intent
import android.view.View
import app.network3.ApiPresenter
import com.github.mikephil.charting.charts.CombinedChart
import date.DateFormatter
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.StandInUser
import jp.co.symetec.teltaria.TeltariaApi
import jp.co.symetec.teltaria.TeltariaMainActivity
import jp.co.symetec.teltaria.auth.SplashActivity
import jp.co.symetec.teltaria.search.PressureInfoActivityTest.Companion.waitFor
import jp.co.symetec.teltaria.testing.AppTestRunner
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** J19: home's blood pressure graph button opens the pressure graph, which draws the day's readings; Back returns to home. */
@RunWith(AppTestRunner::class)
class PressureGraphFragmentTest {
    @Test
    fun pressureGraphDrawsTheRecordedReadings() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).declareComponentUnbindable(ComponentName(app, "com.google.firebase.sessions.SessionLifecycleService"))
        val user = StandInUser("bpgraph@example.com").logIn()
        val token = ApiPresenter.getInstance().getUserToken()
        val today = DateFormatter.today("yyyyMMdd")
        // an account with the medical option (home shows blood pressure only then), as its next login answers it
        user.call("_stub/medical?user_token=$token", null)
        TeltariaApi.saveLoginEntity(user.call("auth/login/2", "id=bpgraph%40example.com&password=secret1"))
        user.call("record/add_blood_pressure?user_token=$token", "measure_time=${today}0730&systolic=128&diastolic=84")
        user.call("record/add_blood_pressure?user_token=$token", "measure_time=${today}2100&systolic=118&diastolic=76")

        val splash = Robolectric.buildActivity(SplashActivity::class.java,
            Intent(Intent.ACTION_MAIN).setClassName(app, SplashActivity::class.java.name)).setup().get()
        val main = Robolectric.buildActivity(TeltariaMainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        // home offers the graph once the day's readings have loaded
        val graphButton = main.findViewById<View>(R.id.rlPressureGraph)
        waitFor { graphButton.hasOnClickListeners() }
        // past the app's quick-tap guard
        ShadowSystemClock.advanceBy(Duration.ofMillis(300))
        graphButton.performClick()
        waitFor { main.supportFragmentManager.fragments.any { it is PressureGraphFragment } }
        val chart = main.findViewById<CombinedChart>(R.id.cc)
        waitFor { chart.combinedData?.lineData?.dataSets?.isNotEmpty() == true }
        val values = chart.combinedData!!.lineData!!.dataSets.flatMap { set -> (0 until set.entryCount).map { set.getEntryForIndex(it).y } }
        assertTrue(values.toString(), values.containsAll(listOf(128f, 84f, 118f, 76f)))
        // Back returns to home, not out of the app
        main.onBackPressedDispatcher.onBackPressed()
        waitFor { main.findViewById<View>(R.id.rlPressureGraph)?.isShown == true }
        assertFalse(main.isFinishing)
    }
}
