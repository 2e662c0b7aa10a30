package graph

import android.view.View
import android.widget.TextView
import app.date.DateStamp
import app.di.AppContainer
import app.home.openHomeWithTodaysBreakfast
import app.measure.DecimalAmount
import app.measure.DecimalValue
import app.measure.PhaseState
import app.measure.QualityLevel
import app.measure.StatusCode
import app.measure.TimingState
import com.github.mikephil.charting.charts.CombinedChart
import date.DateFormatter
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.testing.AppTestRunner
import jp.co.symetec.teltaria.testing.tap
import jp.co.symetec.teltaria.testing.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import java.util.Calendar

/** J19: home's weight graph button opens my graph, which draws the weights recorded on two days. */
@RunWith(AppTestRunner::class)
class MyGraphFragmentTest {
    @Test
    fun weightGraphDrawsTheRecordedWeights() {
        // today's 54.5 kg is recorded on the way to home; yesterday's here, as the body screen saves it
        val main = openHomeWithTodaysBreakfast("graph@example.com")
        val yesterday = DateFormatter.format("yyyyMMdd", DateFormatter.now().apply { add(Calendar.DATE, -1) })
        runBlocking {
            AppContainer.getInstance().dailyRecordRepository.get().createRecord(DateStamp(yesterday), DecimalAmount("56.0"),
                DecimalValue("26"), StatusCode.Undefined, TimingState.Undefined, PhaseState.Undefined, QualityLevel.Undefined)
        }

        val graphButton = main.findViewById<View>(R.id.bodyGraph)
        waitFor("home's weight graph button") { graphButton.hasOnClickListeners() }
        tap(graphButton)
        waitFor("my graph") { main.supportFragmentManager.fragments.any { it is MyGraphFragment } }
        val chart = main.findViewById<CombinedChart>(R.id.cc)
        waitFor("both days' weights") { chart.combinedData?.lineData?.dataSets?.any { it.entryCount == 2 } == true }
        // the latest day is selected: its weight in the header
        assertEquals("54.5kg", main.findViewById<TextView>(R.id.tvWeightNow).text.toString())
    }
}
