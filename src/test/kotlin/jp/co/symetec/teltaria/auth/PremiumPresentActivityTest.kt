/*
 * Follows a new user from the end of sign-up, through every plan wizard step, to the trial gift
 * screen and then the main screen. RegistrationActivity is built directly and openPremiumPresent
 * is called on it, and planStartedBy(reg) gives the plan activity the test drives. The wizard is
 * then stepped one fragment at a time with plan.next, filling in current and goal weight and
 * choosing a course. The goal step's next button starts PremiumPresentActivity, which is built
 * from that intent and closed.
 */
package jp.co.symetec.teltaria.auth

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.viewpager2.widget.ViewPager2
import app.goal.stage.DietStyleFragment
import app.goal.stage.GoalEditFragment
import app.goal.stage.PlanSetting1IntroFragment
import app.goal.stage.PlanSetting2Step1WeightFragment
import app.goal.stage.PlanSetting3ExplainFragment
import app.goal.stage.PlanSetting4PaceFragment
import app.goal.stage.PlanSetting5ExplainFragment
import app.goal.stage.WorrySettingFragment
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.TeltariaMainActivity
import jp.co.symetec.teltaria.auth.AuthTesting.waitFor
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

/** J1/J3: after sign-up, the plan wizard's end shows the trial gift once, and its close leads to the main screen. */
@RunWith(AppTestRunner::class)
class PremiumPresentActivityTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun services() = AuthTesting.bindRealServices()
    }

    @Before
    fun start() = AuthTesting.startProcess()

    @Test
    fun signUpsPlanWizardEndsAtTheTrialGiftThenMain() {
        AuthTesting.registerThroughTheApp("gift-${System.nanoTime()}@example.com", "secret12")
        val app = RuntimeEnvironment.getApplication()
        // what the auth code step does once the sign-up is through
        val reg = Robolectric.buildActivity(RegistrationActivity::class.java, Intent(app, RegistrationActivity::class.java)).setup().get()
        reg.openPremiumPresent()
        val plan = planStartedBy(reg)
        assertTrue(plan.step() is PlanSetting1IntroFragment)
        plan.next(PlanSetting2Step1WeightFragment::class.java)
        // Current weight 60 and goal weight 55 are entered on the weight fragment before leaving
        // it, so the later steps have both values.
        plan.step()!!.requireView().findViewById<EditText>(R.id.etNow).setText("60")
        plan.step()!!.requireView().findViewById<EditText>(R.id.etGoal).setText("55")
        plan.next(PlanSetting3ExplainFragment::class.java)
        plan.next(PlanSetting4PaceFragment::class.java)
        plan.next(PlanSetting5ExplainFragment::class.java)
        plan.next(DietStyleFragment::class.java)
        plan.next(WorrySettingFragment::class.java)
        // The worry step is left with its own button rather than plan.next. The course fragment is
        // awaited until its view exists, because the pager lookup below needs that view.
        plan.step()!!.requireView().findViewById<View>(R.id.btnNext).performClick()
        waitFor { plan.step() is CourseSelectFragment && plan.step()!!.view != null }
        plan.step()!!.requireView().findViewById<ViewPager2>(R.id.vp).currentItem = 3 // the basic course, open to all
        plan.next(GoalEditFragment::class.java)
        plan.step()!!.requireView().findViewById<View>(R.id.btnNext).performClick()
        var gift: Intent? = null
        // The gift intent is polled for rather than read once, since it need not be recorded by
        // the time the click returns.
        waitFor { gift = shadowOf(plan).nextStartedActivity; gift != null }
        assertEquals(PremiumPresentActivity::class.java.name, gift?.component?.className)

        val present = Robolectric.buildActivity(PremiumPresentActivity::class.java, gift).setup().get()
        present.findViewById<View>(R.id.close).performClick()
        assertEquals(TeltariaMainActivity::class.java.name, shadowOf(present).nextStartedActivity?.component?.className)
    }
}
