package app.goal.pfc

import android.app.AlertDialog
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import java.util.concurrent.TimeUnit
import org.robolectric.Shadows
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import android.view.Choreographer
import android.view.ViewGroup
import android.widget.TextView
import advice.CourseAdvice
import advice.pfc.ui.PfcAdviceFragment
import app.di.AppContainer
import app.overlay.createFragmentHandler
import com.evrerix.teltaria.ui.views.common.BackPressAttachers
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.advice.AdviceActivity
import jp.co.symetec.teltaria.advice.LoggedInUser
import jp.co.symetec.teltaria.auth.AuthTesting
import jp.co.symetec.teltaria.testing.AppTestRunner
import jp.co.symetec.teltaria.testing.views
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** Opens the day's advice and, from the PFC graph's summary, the goal (PfcGraphBinding's click). */
internal fun openPfcGoal(): Pair<AdviceActivity, PfcGoalFragment> {
    val advice = LoggedInUser.openAdvice("20260105")
    val graph = advice.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
        .filterIsInstance<PfcAdviceFragment>().first()
    (graph.requireView() as ViewGroup).getChildAt(1).performClick()
    LoggedInUser.idle()
    return advice to advice.supportFragmentManager.findFragmentByTag("PfcBalanceSettingFragment") as PfcGoalFragment
}

internal fun texts(f: Fragment) = views(f.requireView()).filterIsInstance<TextView>().map { it.text.toString() }

internal fun userWithProteinCourse() {
    LoggedInUser.create()
    // the PFC graph is the protein course's advice
    runBlocking { AppContainer.getInstance().goalSettingRepository.get().editCourseOnlyApi(CourseAdvice.PopularProteinCourse) }
    LoggedInUser.recordMeal("20260105", "lunch", "M0003")
}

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

    @Test
    fun theGoalOpensFromAdviceWithItsRatiosAndPresets() {
        userWithProteinCourse()
        val (advice, goal) = openPfcGoal()
        val texts = texts(goal)
        assertTrue(texts.toString(), texts.containsAll(listOf(advice.getString(R.string.percent_format, "60"), "おすすめ", "たんぱく質多め", "炭水化物控えめ")))
    }

    @Test
    fun backGoesToAHandlerRegisteredWhileTheGoalIsShown() {
        // JUnit's default order runs this after the test above: a later test of a class starts the process anew
        AuthTesting.startProcess()
        userWithProteinCourse()
        val (advice, goal) = openPfcGoal()
        var calls = 0
        createFragmentHandler().registerFragmentCallback(goal) { calls++ }
        advice.onBackPressedDispatcher.onBackPressed()
        assertEquals(1, calls)
        // the common attacher, given the shown goal, takes the next back press
        BackPressAttachers.create().attachBackPressToFragment(goal) { calls += 10 }
        advice.onBackPressedDispatcher.onBackPressed()
        assertEquals(11, calls)
    }
}
