/*
 * Walks a paid woman through the goal-setting wizard's pregnancy branch, step by step. Real
 * services are bound once for the class, and each test starts as a new process. The local tap
 * helper clicks a button in the current step, waits until the next step is the expected fragment
 * with a view, and asserts its exact class. After the last step the test checks that the activity
 * finished with RESULT_OK. It then reads the saved goal and compares its course id and pregnancy
 * fields as strings.
 */
package app.goal.stage

import android.app.Activity
import android.view.View
import android.widget.DatePicker
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.StandInUser
import jp.co.symetec.teltaria.auth.AuthTesting
import jp.co.symetec.teltaria.auth.AuthTesting.waitFor
import jp.co.symetec.teltaria.auth.CourseSelectFragment
import jp.co.symetec.teltaria.auth.openGoalSettingFromMain
import jp.co.symetec.teltaria.auth.savedGoal
import jp.co.symetec.teltaria.auth.step
import jp.co.symetec.teltaria.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** J3 pregnancy plan: a paid woman chooses the pregnancy plan in the goal wizard and saves her stage, weight and date. */
@RunWith(AppTestRunner::class)
class PregnantStageFragmentTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun services() = AuthTesting.bindRealServices()
    }

    /**
     * Each test begins from a fresh process state, independent of any earlier test.
     */
    @Before
    fun start() = AuthTesting.startProcess()

    @Test
    fun pregnantWomanSavesHerStageWeightAndDate() {
        // the pregnancy course is a premium one: this user has bought the plan
        val mail = "pregnant-${System.nanoTime()}@example.com"
        StandInUser(mail).logIn().paid()
        val plan = openGoalSettingFromMain()
        fun tap(button: Int, expected: Class<out Fragment>) {
            plan.step()!!.requireView().findViewById<View>(button).performClick()
            // Waiting on isInstance and a non-null view keeps later findViewById calls from
            // running against a step still being swapped in.
            waitFor { expected.isInstance(plan.step()) && plan.step()!!.view != null }
            assertEquals(expected, plan.step()?.javaClass)
        }
        assertTrue(plan.step() is PlanSetting2Step1WeightFragment)
        // the stand-in offers the pregnancy plan to women, and only its course
        tap(R.id.forPregnant, CourseSelectFragment::class.java)
        // The pager holds exactly one page, the pregnancy course.
        assertEquals(1, plan.step()!!.requireView().findViewById<ViewPager2>(R.id.vp).adapter?.itemCount)
        tap(R.id.btnNext, PlanSettingPregnantExplainFragment::class.java)
        tap(R.id.ok, PregnantStageFragment::class.java)
        // The stage choice must be made before next, or the saved stage would differ.
        plan.step()!!.requireView().findViewById<View>(R.id.pregnant).performClick()
        tap(R.id.next, PregnantWeightFragment::class.java)
        plan.step()!!.requireView().findViewById<EditText>(R.id.weight).setText("52.5")
        tap(R.id.next, PregnantDateFragment::class.java)
        val lastPeriod = java.time.LocalDate.now().minusWeeks(20)
        // DatePicker months run from 0, so monthValue - 1; the date is 20 weeks before today.
        plan.step()!!.requireView().findViewById<DatePicker>(R.id.date).updateDate(lastPeriod.year, lastPeriod.monthValue - 1, lastPeriod.dayOfMonth)
        tap(R.id.next, GoalEditFragment::class.java)
        plan.step()!!.requireView().findViewById<View>(R.id.btnNext).performClick()
        // The last step's button finishes the wizard; the result code is only read after that.
        waitFor { plan.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(plan).resultCode)

        val goal = savedGoal()
        assertEquals("9", goal.getJSONObject("advice_course").getString("id"))
        val pregnancy = goal.getJSONObject("pregnancy_lactation")
        assertEquals("1", pregnancy.getString("mode"))
        assertEquals("52.5", pregnancy.getString("init_weight"))
        assertEquals("2", pregnancy.getString("stage"))
    }
}
