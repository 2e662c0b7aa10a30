package app.goal.pfc

import android.app.Activity
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import advice.CourseAdvice
import advice.pfc.ui.PfcAdviceFragment
import app.di.AppContainer
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.advice.AdviceActivity
import jp.co.symetec.teltaria.advice.LoggedInUser
import jp.co.symetec.teltaria.testing.AppTestRunner
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** J14: the PFC goal opened from the protein course's advice shows the stand-in's goal and presets. */
@RunWith(AppTestRunner::class)
@Config(shadows = [PfcGoalFragmentTest.FrameDelay::class])
class PfcGoalFragmentTest {
    /** The rings' animation reads the frame delay, which Robolectric 4.18.1 binds with the wrong return type. */
    @Implements(Choreographer::class, isInAndroidSdk = false)
    class FrameDelay {
        companion object {
            private var delay = 10L

            @JvmStatic @Implementation
            fun getFrameDelay(): Long = delay

            @JvmStatic @Implementation
            fun setFrameDelay(frameDelay: Long) {
                delay = frameDelay
            }
        }
    }

    private fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    @Test
    fun theGoalOpensFromAdviceWithItsRatiosAndPresets() {
        LoggedInUser.create()
        // the PFC graph is the protein course's advice
        runBlocking { AppContainer.getInstance().goalSettingRepository.get().fetchPlanWrapper(CourseAdvice.PopularProteinCourse) }
        LoggedInUser.recordMeal("20260105", "lunch", "M0003")
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        val intent = AdviceActivity.createIntent(home, "20260105", false, 0, 0, null)
        val advice = Robolectric.buildActivity(AdviceActivity::class.java, intent).setup().get()
        LoggedInUser.idle()
        val graph = advice.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<PfcAdviceFragment>().first()
        // the graph's summary opens the goal (PfcGraphBinding's click)
        (graph.requireView() as ViewGroup).getChildAt(1).performClick()
        LoggedInUser.idle()
        val goal = advice.supportFragmentManager.findFragmentByTag("PfcBalanceSettingFragment") as PfcGoalFragment
        val texts = views(goal.requireView()).filterIsInstance<TextView>().map { it.text.toString() }
        assertTrue(texts.toString(), texts.containsAll(listOf(advice.getString(R.string.percent_format, "60"), "Fewer carbs")))
    }
}
