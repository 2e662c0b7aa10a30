package jp.co.symetec.teltaria.auth

import android.app.Activity
import android.content.Intent
import android.net.Uri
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
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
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

    @Test
    fun goalLinkScreenSurvivesRecreation() {
        AuthTesting.registerThroughTheApp("plan-link-${System.nanoTime()}@example.com", "secret12")
        val app = RuntimeEnvironment.getApplication()
        // the goal page's link opens the wizard with no situation extra, only the link as data
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.myapp.example/s/target/weight")).setClass(app, PlanSettingActivity::class.java)
        val controller = Robolectric.buildActivity(PlanSettingActivity::class.java, link).setup()
        waitFor { controller.get().step()?.view != null }
        // a rotation recreates it from its saved state
        controller.recreate()
        waitFor { controller.get().step()?.view != null }
        assertTrue(controller.get().step() is PlanSetting2Step1WeightFragment)
    }
}
