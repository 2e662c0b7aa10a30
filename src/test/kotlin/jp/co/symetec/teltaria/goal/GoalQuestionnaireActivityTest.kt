package jp.co.symetec.teltaria.goal

import android.app.Activity
import android.view.View
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.auth.AuthTesting
import jp.co.symetec.teltaria.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * J3 goal questionnaire, opened with its own createIntent (nothing in the app starts it yet): Next
 * waits for an answer, and the result tells whether the body option was chosen.
 */
@RunWith(AppTestRunner::class)
class GoalQuestionnaireActivityTest {
    @Before
    fun start() = AuthTesting.startProcess()

    @Test
    fun bodyAnswerIsReturned() {
        val opener = Robolectric.buildActivity(Activity::class.java).setup().get()
        val screen = Robolectric.buildActivity(GoalQuestionnaireActivity::class.java, GoalQuestionnaireActivity.createIntent(opener))
            .setup().get()
        val next = screen.findViewById<View>(R.id.btnNext)
        assertFalse(next.isEnabled)
        screen.findViewById<View>(R.id.btnDiet).performClick()
        screen.findViewById<View>(R.id.btnBody).performClick()
        assertTrue(next.isEnabled)
        next.performClick()
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertTrue(GoalQuestionnaireActivity.readBodyResult(shadowOf(screen).resultIntent))
    }
}
