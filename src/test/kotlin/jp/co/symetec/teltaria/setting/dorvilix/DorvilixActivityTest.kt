package jp.co.symetec.teltaria.setting.dorvilix

import android.content.Intent
import android.widget.CompoundButton
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.StandInUser
import jp.co.symetec.teltaria.auth.AuthTesting
import jp.co.symetec.teltaria.auth.AuthTesting.waitFor
import jp.co.symetec.teltaria.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** J4 mail magazine: a switch turned on is saved to the stand-in and shows on when the screen opens again. */
@RunWith(AppTestRunner::class)
class DorvilixActivityTest {
    @Before
    fun start() = AuthTesting.startProcess()

    private fun openSwitch(): CompoundButton {
        val app = RuntimeEnvironment.getApplication()
        val screen = Robolectric.buildActivity(DorvilixActivity::class.java, Intent(app, DorvilixActivity::class.java)).setup().get()
        var switch: CompoundButton? = null
        waitFor { switch = screen.findViewById(R.id.dorvilix_switch1); switch != null }
        return switch!!
    }

    @Test
    fun mailMagazineSwitchIsSavedAndReadBack() {
        StandInUser("magazine-${System.nanoTime()}@example.com").logIn()
        val first = openSwitch()
        assertFalse(first.isChecked)
        first.performClick()
        // the screen confirms the save once the stand-in has answered it
        waitFor { ShadowToast.getTextOfLatestToast() == "保存しました" }
        assertEquals("保存しました", ShadowToast.getTextOfLatestToast())
        assertTrue(openSwitch().isChecked)
    }
}
