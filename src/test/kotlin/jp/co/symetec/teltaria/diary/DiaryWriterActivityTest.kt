/*
 * Covers writing today's diary from the main screen in two journeys. For a user with a public
 * diary, the writer refuses to go on while the diary is empty. It then takes a theme from
 * DiaryThemeActivity and, once text is written, starts DiaryCheckActivity with the text and themes
 * as extras. For a user whose diary is not public, the same button posts directly: the writer
 * finishes with RESULT_OK and starts nothing, and a writer reopened with the same intent loads the
 * saved text back. Each screen is built from the intent its opener recorded, so every hand-off is
 * checked through those intents.
 */
package jp.co.symetec.teltaria.diary

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.EditText
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.StandInUser
import jp.co.symetec.teltaria.TeltariaMainActivity
import jp.co.symetec.teltaria.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** J20: from the main screen, write today's diary with a theme; an empty one is refused; a written one goes to the check screen. */
@RunWith(AppTestRunner::class)
class DiaryWriterActivityTest {
    @Test
    fun writeWithThemeGoesToCheckAndEmptyIsRefused() {
        DiaryUsers.logIn(DiaryUsers.register("hana"))
        // restored state: the home tab (part D's) is not opened first
        val main = Robolectric.buildActivity(TeltariaMainActivity::class.java).setup(Bundle()).get()
        main.openDiary()
        val writer = Robolectric.buildActivity(DiaryWriterActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()

        // The diary is still empty here, so the header button must start nothing.
        writer.findViewById<View>(R.id.header_btn_right).performClick()
        assertNull(shadowOf(writer).nextStartedActivity)

        writer.findViewById<View>(R.id.txtTheme).performClick()
        val themeIntent = shadowOf(writer).nextStartedActivity
        val themePicker = Robolectric.buildActivity(DiaryThemeActivity::class.java, themeIntent).setup().get()
        themePicker.findViewById<EditText>(R.id.themes).setText("#walking")
        // the first tap closes the suggestion list that the focused input opened, the second confirms
        themePicker.findViewById<View>(R.id.header_btn_right).performClick()
        // Tapped a second time only when the first tap left the picker open.
        if (!themePicker.isFinishing) themePicker.findViewById<View>(R.id.header_btn_right).performClick()
        assertTrue(themePicker.isFinishing)
        // Robolectric does not deliver the picker's result to the writer by itself, so it is
        // passed back by hand with the picker's own result intent.
        shadowOf(writer).receiveResult(themeIntent, Activity.RESULT_OK, shadowOf(themePicker).resultIntent)

        writer.findViewById<EditText>(R.id.diary).setText("A long walk after lunch")
        writer.findViewById<View>(R.id.header_btn_right).performClick()
        val check = shadowOf(writer).nextStartedActivity
        assertEquals(DiaryCheckActivity::class.java.name, check.component?.className)
        assertEquals("A long walk after lunch", check.getStringExtra("diary"))
        // The theme typed as #walking arrives without its #, as a list of one.
        assertEquals(arrayListOf("walking"), check.getStringArrayListExtra("themes"))
    }

    @Test
    fun privateDiaryIsPostedWithoutCheckAndComesBackToTheWriter() {
        // a user who has not made the diary public
        StandInUser("mio" + System.nanoTime() + "@example.com").logIn()
        val main = Robolectric.buildActivity(TeltariaMainActivity::class.java).setup(Bundle()).get()
        main.openDiary()
        val intent = shadowOf(main).nextStartedActivity
        val writer = Robolectric.buildActivity(DiaryWriterActivity::class.java, intent).setup().get()
        writer.findViewById<EditText>(R.id.diary).setText("Only for me")
        writer.findViewById<View>(R.id.header_btn_right).performClick()
        // Polls, since the writer finishes only after the post has run.
        assertTrue(DiaryUsers.idleUntil { writer.isFinishing })
        assertNull(shadowOf(writer).nextStartedActivity)
        assertEquals(Activity.RESULT_OK, shadowOf(writer).resultCode)

        // Reopened with the same intent, the writer loads the posted text back and shows txtDelete
        // for it.
        val again = Robolectric.buildActivity(DiaryWriterActivity::class.java, intent).setup().get()
        assertTrue(DiaryUsers.idleUntil { again.findViewById<EditText>(R.id.diary).text.toString() == "Only for me" })
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.txtDelete).visibility)
    }
}
