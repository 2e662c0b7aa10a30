package graph

import app.dailyrecord.MenuItem2
import android.widget.TextView
import app.network3.ApiPresenter
import com.github.mikephil.charting.charts.CombinedChart
import date.DateFormatter
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.StandInUser
import jp.co.symetec.teltaria.TeltariaMainActivity
import jp.co.symetec.teltaria.auth.AuthTesting
import jp.co.symetec.teltaria.search.PressureInfoActivityTest.Companion.waitFor
import jp.co.symetec.teltaria.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import java.util.Calendar

/** J19: my graph, as home's weight graph button opens it, which draws the weights recorded on two days. */
@RunWith(AppTestRunner::class)
class MyGraphFragmentTest {
    @Test
    fun weightGraphDrawsTheRecordedWeights() {
        AuthTesting.registerThroughTheApp("graph@example.com", "secret1")
        val user = StandInUser("graph@example.com")
        val yesterday = DateFormatter.format("yyyyMMdd", DateFormatter.now().apply { add(Calendar.DATE, -1) })
        val token = ApiPresenter.getInstance().getUserToken()
        user.call("record/add_body?user_token=$token", "yyyymmdd=$yesterday&weight=66.0&fat=23.0")
        user.call("record/add_body?user_token=$token", "yyyymmdd=${DateFormatter.today("yyyyMMdd")}&weight=65.0&fat=22.0")

        // as home's weight graph button asks the main screen (home itself doesn't load its day here yet)
        val main = Robolectric.buildActivity(TeltariaMainActivity::class.java).setup().get()
        main.openGraph(MenuItem2.Body)
        waitFor { main.supportFragmentManager.fragments.any { it is MyGraphFragment } }
        val chart = main.findViewById<CombinedChart>(R.id.cc)
        waitFor { chart.combinedData?.lineData?.dataSets?.any { it.entryCount == 2 } == true }
        // the latest day is selected: its weight in the header
        assertEquals("65.0kg", main.findViewById<TextView>(R.id.tvWeightNow).text.toString())
    }
}
