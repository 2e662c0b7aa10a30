/*
 * Checks that a course picked on its detail page is the course the saved goal ends up with. After
 * registering, the test moves the plan to course selection, scrolls the pager to one card and taps
 * that card's detail button. Robolectric only records the detail activity's intent, so the test
 * builds that activity itself. Pressing select there gives RESULT_OK, which receiveResult hands
 * back to the plan before the goal step saves.
 */
package jp.co.symetec.teltaria.auth

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.goal.stage.GoalEditFragment
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.auth.AuthTesting.waitFor
import jp.co.symetec.teltaria.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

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
        val plan = openGoalSettingFromMain()
        plan.toCourseSelect()

        val pager = plan.step()!!.requireView().findViewById<ViewPager2>(R.id.vp)
        pager.setCurrentItem(1, false) // the balance course, open to all
        var detail: View? = null
        waitFor {
            // Position 1 of the pager's inner RecyclerView has a view holder only after layout, so
            // the button lookup is retried inside waitFor rather than done once.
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
        // Robolectric does not route the detail page's result to the plan by itself, so it is
        // delivered here; the plan's handling of it is what the next wait expects to put the
        // goal-edit step on screen.
        shadowOf(plan).receiveResult(opened, shadowOf(pr).resultCode, shadowOf(pr).resultIntent)
        waitFor { plan.step() is GoalEditFragment && plan.step()!!.view != null }
        plan.step()!!.requireView().findViewById<View>(R.id.btnNext).performClick()
        waitFor { plan.isFinishing }

        val goal = savedGoal()
        assertEquals("2", goal.getJSONObject("advice_course").getString("id"))
    }
}
