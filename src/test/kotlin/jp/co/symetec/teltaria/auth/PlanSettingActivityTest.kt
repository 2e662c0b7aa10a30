package jp.co.symetec.teltaria.auth

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.viewpager2.widget.ViewPager2
import app.goal.stage.GoalEditFragment
import app.goal.stage.PlanSetting2Step1WeightFragment
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.auth.AuthTesting.waitFor
import jp.co.symetec.teltaria.billing.BillingPurchaseActivity
import jp.co.symetec.teltaria.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** J3: a signed-up user opens the goal settings from the main screen and completes the plan wizard. */
@RunWith(AppTestRunner::class)
class PlanSettingActivityTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun services() = AuthTesting.bindRealServices()
    }

    @Before
    fun start() = AuthTesting.startProcess()

    @Test
    fun goalWizardSavesTheGoalAndCourse() {
        AuthTesting.registerThroughTheApp("plan-${System.nanoTime()}@example.com", "secret12")
        val plan = openGoalSettingFromMain()
        assertTrue(plan.step() is PlanSetting2Step1WeightFragment)
        plan.toCourseSelect()
        // an unpaid user's choice of the premium course the pager offers opens the purchase screen
        val pager = plan.step()!!.requireView().findViewById<ViewPager2>(R.id.vp)
        waitFor { pager.currentItem == 6 }
        plan.step()!!.requireView().findViewById<View>(R.id.btnNext).performClick()
        assertEquals(BillingPurchaseActivity::class.java.name, shadowOf(plan).nextStartedActivity.component?.className)
        assertTrue(plan.step() is CourseSelectFragment)
        pager.currentItem = 3 // the basic course, open to all
        plan.next(GoalEditFragment::class.java)
        plan.step()!!.requireView().findViewById<View>(R.id.btnNext).performClick()
        waitFor { plan.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(plan).resultCode)

        val goal = savedGoal()
        assertEquals("55", goal.getJSONObject("weight").getString("final_goal"))
        assertEquals("4", goal.getJSONObject("advice_course").getString("id"))
    }
}
