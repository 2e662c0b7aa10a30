package jp.co.symetec.teltaria.auth

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.config.AppConfig
import app.goal.stage.DietStyleFragment
import app.goal.stage.GoalEditFragment
import app.goal.stage.PlanSetting4PaceFragment
import app.goal.stage.WorrySettingFragment
import app.network3.ApiPresenter
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.TeltariaMainActivity
import jp.co.symetec.teltaria.auth.AuthTesting.waitFor
import jp.co.symetec.teltaria.testing.AppTestRunner
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URL

/** J3 course detail: a course card's detail page, chosen there, becomes the plan's course. */
@RunWith(AppTestRunner::class)
class CoursePrActivityTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun services() = AuthTesting.bindRealServices()
    }

    @Before
    fun start() = AuthTesting.startProcess()

    @Test
    fun courseChosenOnItsDetailPageIsSaved() {
        AuthTesting.registerThroughTheApp("course-${System.nanoTime()}@example.com", "secret12")
        val app = RuntimeEnvironment.getApplication()
        val main = Robolectric.buildActivity(TeltariaMainActivity::class.java, Intent(app, TeltariaMainActivity::class.java)).setup().get()
        main.openGoalSetting()
        val plan = Robolectric.buildActivity(PlanSettingActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        waitFor { plan.step()?.view != null }
        plan.step()!!.requireView().findViewById<EditText>(R.id.etNow).setText("60")
        plan.step()!!.requireView().findViewById<EditText>(R.id.etGoal).setText("55")
        plan.next(PlanSetting4PaceFragment::class.java)
        plan.next(DietStyleFragment::class.java)
        plan.next(WorrySettingFragment::class.java)
        plan.next(CourseSelectFragment::class.java)

        val pager = plan.step()!!.requireView().findViewById<ViewPager2>(R.id.vp)
        pager.setCurrentItem(1, false) // the balance course, open to all
        var detail: View? = null
        waitFor {
            detail = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(1)?.itemView?.findViewById(R.id.btnDetail)
            detail != null
        }
        Thread.sleep(300) // the app's quick-tap guard (200 ms)
        detail!!.performClick()
        val opened = shadowOf(plan).nextStartedActivity
        assertEquals(CoursePrActivity::class.java.name, opened.component?.className)
        val pr = Robolectric.buildActivity(CoursePrActivity::class.java, opened).setup().get()
        pr.findViewById<View>(R.id.btnSelect).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(pr).resultCode)
        shadowOf(plan).receiveResult(opened, shadowOf(pr).resultCode, shadowOf(pr).resultIntent)
        waitFor { plan.step() is GoalEditFragment && plan.step()!!.view != null }
        plan.step()!!.requireView().findViewById<View>(R.id.btnNext).performClick()
        waitFor { plan.isFinishing }

        val goal = JSONObject(URL(AppConfig.baseUrl + "goal/goal/12?user_token=" + ApiPresenter.getInstance().getUserToken()).readText())
        assertEquals("2", goal.getJSONObject("advice_course").getString("id"))
    }
}
