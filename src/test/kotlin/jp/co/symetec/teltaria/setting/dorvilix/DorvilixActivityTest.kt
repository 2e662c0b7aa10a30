package jp.co.symetec.teltaria.setting.dorvilix

import android.content.Intent
import android.widget.CompoundButton
import android.widget.TextView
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

/**
 * J4 mail magazine: each section reads its title and note, each switch stands beside its address, and a
 * switch turned on is saved to the stand-in and shows on when the screen opens again.
 */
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

    /** The sections' titles head their notes and switches; each switch says 受け取る beside the address it is for. */
    private fun assertSectionsRead(magazine: CompoundButton, mail: String) {
        val root = magazine.rootView
        fun shown(id: Int): TextView = root.findViewById<TextView>(id).also { assertTrue(it.isShown) }
        fun words(id: Int) = shown(id).text.toString()
        assertEquals("メールアドレス", words(R.id.mail_title))
        assertEquals("アドレスをタップすると変更できます", words(R.id.mail_message))
        assertEquals(mail, words(R.id.mail_address1))
        assertEquals("メールマガジン", words(R.id.dorvilix_title))
        assertEquals("メールマガジンを受け取るアドレスをオンにしてください", words(R.id.dorvilix_message))
        assertEquals("応援メール", words(R.id.cheer_mail_title))
        assertEquals("応援メールを受け取るアドレスと時間帯を選んでください", words(R.id.cheer_mail_message))
        val cheer = root.findViewById<CompoundButton>(R.id.cheer_mail_switch1)
        for ((label, switch) in listOf(shown(R.id.dorvilix_text1) to magazine, shown(R.id.cheer_mail_text1) to cheer)) {
            assertEquals(mail, label.text.toString())
            assertEquals("受け取る", switch.text.toString())
            assertTrue(switch.isShown)
            // the switch stands in its address's row
            assertTrue(label.top <= switch.top && switch.bottom <= label.bottom && label.right <= switch.left)
        }
        assertTrue(shown(R.id.mail_title).bottom <= shown(R.id.dorvilix_title).top)
        assertTrue(shown(R.id.dorvilix_message).bottom <= magazine.top && magazine.bottom <= shown(R.id.cheer_mail_title).top)
        assertTrue(shown(R.id.cheer_mail_message).bottom <= cheer.top)
    }

    @Test
    fun mailMagazineSwitchIsSavedAndReadBack() {
        val mail = "magazine-${System.nanoTime()}@example.com"
        StandInUser(mail).logIn()
        val first = openSwitch()
        assertSectionsRead(first, mail)
        assertFalse(first.isChecked)
        first.performClick()
        // the screen confirms the save once the stand-in has answered it
        waitFor { ShadowToast.getTextOfLatestToast() == "保存しました" }
        assertEquals("保存しました", ShadowToast.getTextOfLatestToast())
        assertTrue(openSwitch().isChecked)
    }
}
