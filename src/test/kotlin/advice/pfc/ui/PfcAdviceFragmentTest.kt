package advice.pfc.ui

import advice.CourseAdvice
import android.widget.TextView
import app.di.AppContainer
import jp.co.symetec.teltaria.advice.LoggedInUser
import jp.co.symetec.teltaria.advice.dayPage
import jp.co.symetec.teltaria.testing.AppTestRunner
import jp.co.symetec.teltaria.testing.views
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** J14: the protein course's advice graphs the day's P, F and C against the saved PFC goal. */
@RunWith(AppTestRunner::class)
class PfcAdviceFragmentTest {
    @Test
    fun theDaysProteinShowsAsItsShareOfTheGoal() {
        LoggedInUser.create()
        runBlocking { AppContainer.getInstance().goalSettingRepository.get().editCourseOnlyApi(CourseAdvice.PopularProteinCourse) }
        LoggedInUser.recordMeal("20260105", "breakfast", "M0001")
        LoggedInUser.recordMeal("20260105", "lunch", "M0003")
        val pfc = LoggedInUser.openAdvice("20260105").dayPage().childFragmentManager.fragments
            .filterIsInstance<PfcAdviceFragment>().single().requireView()
        val bar = views(pfc).filterIsInstance<TextView>().map { it.text.toString() }
        // menus.tsv: 9.1 g of protein; the goal's first preset gives 15% of 2000 kcal, 75 g: 12%
        assertEquals(bar.toString(), listOf("たんぱく質", "9", "g", "12"), bar.take(4))
        // the card names the meals recorded as the app does
        assertTrue(bar.toString(), "朝食・昼食のPFCバランス" in bar)
    }
}
