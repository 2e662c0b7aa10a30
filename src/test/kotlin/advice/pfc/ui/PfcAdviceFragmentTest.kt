package advice.pfc.ui

import advice.CourseAdvice
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.di.AppContainer
import jp.co.symetec.teltaria.advice.AdviceActivity
import jp.co.symetec.teltaria.advice.AdviceFragment
import jp.co.symetec.teltaria.advice.LoggedInUser
import jp.co.symetec.teltaria.testing.AppTestRunner
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** J14: the protein course's advice graphs the day's P, F and C against the saved PFC goal. */
@RunWith(AppTestRunner::class)
class PfcAdviceFragmentTest {
    private fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    @Test
    fun theDaysProteinShowsAsItsShareOfTheGoal() {
        LoggedInUser.create()
        runBlocking { AppContainer.getInstance().goalSettingRepository.get().fetchPlanWrapper(CourseAdvice.PopularProteinCourse) }
        LoggedInUser.recordMeal("20260105", "lunch", "M0001", "M0003")
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        val advice = Robolectric.buildActivity(AdviceActivity::class.java,
            AdviceActivity.createIntent(home, "20260105", false, 0, 0, null)).setup().get()
        LoggedInUser.idle()
        val pfc = advice.supportFragmentManager.fragments.filterIsInstance<AdviceFragment>()
            .single { it.arguments?.getInt("adviceType") == 0 }.childFragmentManager.fragments
            .filterIsInstance<PfcAdviceFragment>().single().requireView()
        val bar = views(pfc).filterIsInstance<TextView>().map { it.text.toString() }
        // menus.tsv: 9.1 g of protein; the goal's first preset gives 15% of 2000 kcal, 75 g: 12%
        assertEquals(bar.toString(), listOf("Protein", "9", "g", "12"), bar.take(4))
    }
}
