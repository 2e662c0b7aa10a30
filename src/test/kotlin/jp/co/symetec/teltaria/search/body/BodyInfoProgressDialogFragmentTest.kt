package jp.co.symetec.teltaria.search.body

import android.content.Intent
import android.view.View
import app.di.AppContainer
import app.measure.DecimalAmount
import app.units.FloatDimension
import date.DateFormatter
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.StandInUser
import jp.co.symetec.teltaria.search.PressureInfoActivityTest.Companion.waitFor
import jp.co.symetec.teltaria.testing.AppTestRunner
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** J16: with a goal to lose from 70 kg to 60 kg, saving 65 kg opens the good-progress dialog, whose share sends its picture. */
@RunWith(AppTestRunner::class)
class BodyInfoProgressDialogFragmentTest {
    private val screen = BodyInfoActivityTest()

    /** Logs in a user whose goal is 70 kg -> 60 kg, saves today's weight (two keys) and fat, and waits for the dialog. */
    private fun saveWeight(mail: String, w1: Int, w2: Int): Pair<BodyInfoActivity, BodyInfoProgressDialogFragment> {
        StandInUser(mail).logIn()
        // the goal as the goal wizard saves it (start weight, goal weight)
        runBlocking {
            AppContainer.getInstance().goalSettingRepository.get()
                .editGoal(null, DecimalAmount(70f), null, FloatDimension(60f), null, null, null)
        }
        val intent = BodyInfoActivity.createIntent(RuntimeEnvironment.getApplication(), DateFormatter.today("yyyyMMdd"), false)
        val body = Robolectric.buildActivity(BodyInfoActivity::class.java, intent).setup().get()
        waitFor { screen.nodes(body.window.decorView).count { screen.text(it) == "0.0" } == 2 }
        screen.enter(body, "0.0", w1, w2)
        screen.enter(body, "0.0", R.id.btn2, R.id.btn2)
        body.findViewById<View>(R.id.save).performClick()
        waitFor { body.supportFragmentManager.findFragmentByTag("BodyInfoProgressDialogFragment") != null }
        return body to body.supportFragmentManager.findFragmentByTag("BodyInfoProgressDialogFragment") as BodyInfoProgressDialogFragment
    }

    @Test
    fun savingAWeightNearerTheGoalOpensTheProgressDialogAndShares() {
        val (body, dialog) = saveWeight("progress@example.com", R.id.btn6, R.id.btn5)
        assertFalse(AppContainer.getInstance().systemFlags.get().hasAchievedGoal())
        ShadowLooper.idleMainLooper()
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000))
        dialog.dialog!!.findViewById<View>(R.id.shareButton).performClick()
        val share = shadowOf(body).nextStartedActivity
        val sent = if (share.action == Intent.ACTION_CHOOSER) share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!! else share
        assertEquals(body.getString(R.string.tweet_loss_good_progress), sent.getStringExtra(Intent.EXTRA_TEXT))
    }

    /** Reaching the goal weight opens the achieved dialog, which marks the goal achieved. */
    @Test
    fun reachingTheGoalMarksItAchieved() {
        val (_, dialog) = saveWeight("achieved@example.com", R.id.btn6, R.id.btn0)
        assertTrue(dialog.dialog!!.isShowing)
        assertTrue(AppContainer.getInstance().systemFlags.get().hasAchievedGoal())
    }
}
