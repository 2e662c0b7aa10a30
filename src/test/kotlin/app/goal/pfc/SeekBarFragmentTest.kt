package app.goal.pfc

import android.app.Activity
import android.app.AlertDialog
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import java.util.concurrent.TimeUnit
import org.robolectric.Shadows
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import advice.CourseAdvice
import advice.pfc.ui.PfcAdviceFragment
import app.di.AppContainer
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.advice.AdviceActivity
import jp.co.symetec.teltaria.advice.LoggedInUser
import jp.co.symetec.teltaria.testing.AppTestRunner
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** J14: the PFC goal set with the slider is kept by the web API: a custom fat amount shows as its share on reopening. */
@RunWith(AppTestRunner::class)
@Config(shadows = [PfcGoalFragmentTest.FrameDelay::class])
class SeekBarFragmentTest {
    @Test
    fun aCustomFatAmountSetWithTheSliderIsSavedAndShownOnReopening() {
        userWithProteinCourse()
        val (advice, goal) = openPfcGoal()
        goal.requireView().findViewById<View>(R.id.customSetting).performClick()
        val choice = ShadowAlertDialog.getLatestDialog() as AlertDialog
        // the custom nutrients are protein, fat and carbohydrate
        assertEquals(listOf("たんぱく質", "脂質", "炭水化物"), Shadows.shadowOf(choice).items.map { it.toString() })
        Shadows.shadowOf(choice).clickOnItem(1)
        choice.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        LoggedInUser.idle()
        val slider = goal.childFragmentManager.findFragmentByTag("SliderDialogFragment") as SeekBarFragment
        val seekBar = slider.requireView().findViewById<SeekBar>(R.id.slider)
        assertTrue(texts(slider).toString(), texts(slider).containsAll(listOf("脂質の目標", "脂質の目標比率")))
        seekBar.progress = seekBar.max / 2
        // the drag is thinned to one write per 60 ms, and taps less than 200 ms apart are dropped
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS)
        val percent = ViewModelProvider(advice)[PfcSettingViewModel::class.java].percentText.get()!!
        val shown = advice.getString(R.string.percent_format, percent)
        assertFalse(percent, shown in texts(goal))
        slider.requireView().findViewById<View>(R.id.done).performClick()
        LoggedInUser.idle()
        // the rings' texts are bound on the next frame
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        assertTrue(texts(goal).toString(), shown in texts(goal))
        // a new advice screen reads the goal back from the web API
        val (_, reopened) = openPfcGoal()
        assertTrue(texts(reopened).toString(), shown in texts(reopened))
    }
}
