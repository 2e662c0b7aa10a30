package teltaria.web

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.text.Spannable
import android.text.style.URLSpan
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.StandInUser
import jp.co.symetec.teltaria.TeltariaMainActivity
import jp.co.symetec.teltaria.auth.PlanSettingActivity
import jp.co.symetec.teltaria.diary.DiaryTabsFragment
import jp.co.symetec.teltaria.diary.DiaryUserDetailFragment
import jp.co.symetec.teltaria.testing.waitFor
import jp.co.symetec.teltaria.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J26: the goal link in home's welcome message (mealapp://goal) opens the goal settings through LinkHandler; an unknown link opens nothing; diary links open the diary. */
@RunWith(AppTestRunner::class)
class LinkHandlerTest {
    @Test
    fun welcomeMessagesGoalLinkOpensTheGoalSettings() {
        StandInUser("link@example.com").logIn()
        val main = Robolectric.buildActivity(TeltariaMainActivity::class.java).setup().get()
        var text: TextView? = null
        val end = System.currentTimeMillis() + 30_000
        while (text?.text?.isNotEmpty() != true && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            text = main.findViewById(R.id.mikiMessage)
        }
        val message = text!!
        assertTrue("no welcome message", message.text.isNotEmpty())

        // a tap on the link, as the finger lands on its first letter
        message.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        message.layout(0, 0, message.measuredWidth, message.measuredHeight)
        val spannable = message.text as Spannable
        val link = spannable.getSpans(0, spannable.length, URLSpan::class.java).single()
        assertEquals("mealapp://goal", link.url)
        val at = spannable.getSpanStart(link)
        val line = message.layout.getLineForOffset(at)
        val x = message.layout.getPrimaryHorizontal(at) + message.totalPaddingLeft + 2
        val y = (message.layout.getLineTop(line) + message.layout.getLineBottom(line)) / 2f + message.totalPaddingTop
        val now = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            message.movementMethod.onTouchEvent(message, spannable, MotionEvent.obtain(now, now, action, x, y, 0))
        }
        assertEquals(PlanSettingActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)

        // a mealapp:// link that no handler knows is left to the page, and opens nothing
        assertFalse(LinkHandler().handleUrl(main, null, "mealapp://no_such_screen"))
        assertNull(shadowOf(main).nextStartedActivity)

        // a diary link opens the diary there: the user's own diaries, the diary tab
        assertTrue(LinkHandler().handleUrl(main, null, "mealapp://mydiary/view/2026-12-01"))
        waitFor("my diaries") { main.supportFragmentManager.fragments.any { it is DiaryUserDetailFragment && it.isResumed } }
        assertTrue(LinkHandler().handleUrl(main, null, "mealapp://diary/view"))
        waitFor("the diary tab") { main.supportFragmentManager.fragments.any { it is DiaryTabsFragment && it.isResumed } }
    }

    @Test
    fun mailLinkWithNoMailAppIsHandledWithoutCrash() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // no mail app on this device: nothing resolves the mailto link
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        assertTrue(LinkHandler().handleUrl(activity, null, "mailto:support@example.com"))
    }
}
