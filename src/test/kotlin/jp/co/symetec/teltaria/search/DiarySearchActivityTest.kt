/*
 * Drives the diary tab's search end to end. Three users are registered, two of them post diaries,
 * and the third logs in before the main activity opens on the Diary tab. The local search helper
 * opens DiarySearchActivity from the header's right button, picks a tab and submits a word through
 * the keyboard search action. It then hands the search screen's result back to the main activity,
 * which shows a DiarySearchFragment. The shown helper looks only inside resumed
 * DiarySearchFragment instances, so an earlier result list that is no longer resumed cannot
 * satisfy a later check.
 */
package jp.co.symetec.teltaria.search

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.google.android.material.tabs.TabLayout
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.TeltariaMainActivity
import jp.co.symetec.teltaria.diary.DiarySearchFragment
import jp.co.symetec.teltaria.diary.DiaryUsers
import jp.co.symetec.teltaria.home.footer.FooterTabFragment
import jp.co.symetec.teltaria.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** J20: the diary tab's search finds diaries by a theme word and users by a name. */
@RunWith(AppTestRunner::class)
class DiarySearchActivityTest {
    @Test
    fun searchesDiariesByWordAndUsersByName() {
        val aya = DiaryUsers.register("ayaka")
        DiaryUsers.postDiary(aya, "Salad for lunch", "veggie")
        DiaryUsers.postDiary(DiaryUsers.register("ren"), "Ramen night", "noodles")
        // Only kei logs in, so both diaries being searched belong to other users.
        DiaryUsers.logIn(DiaryUsers.register("kei"))
        val main = Robolectric.buildActivity(TeltariaMainActivity::class.java).setup(Bundle()).get()
        main.selectTab(FooterTabFragment.Destination.Diary)
        DiaryUsers.idleUntil()

        fun search(tab: Int, word: String) {
            main.findViewById<View>(R.id.header_btn_right).performClick()
            // The header button only records a started intent; the test builds the search activity
            // from it and reuses the same intent to deliver the result.
            val intent = shadowOf(main).nextStartedActivity
            val search = Robolectric.buildActivity(DiarySearchActivity::class.java, intent).setup().get()
            // the theme list has come before the tabs change
            DiaryUsers.idleUntil { search.findViewById<android.widget.ListView>(R.id.themesList)?.adapter != null }
            val tabs = search.findViewById<TabLayout>(R.id.tabTop)
            // Tab 0 is the theme search and tab 1 the user search, matching the indexes passed to
            // search below.
            assertEquals(listOf("テーマ", "ユーザー"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
            tabs.getTabAt(tab)!!.select()
            val input = search.findViewById<EditText>(R.id.etvSearcher)
            input.setText(word)
            // IME_ACTION_SEARCH goes through the editor action listener, as the keyboard's search
            // key would, and the screen's result intent is read right after.
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            shadowOf(main).receiveResult(intent, Activity.RESULT_OK, shadowOf(search).resultIntent)
        }
        fun shown(text: String) = main.supportFragmentManager.fragments
            .filter { it is DiarySearchFragment && it.isResumed }
            .any { DiaryUsers.find(it.requireView(), text) != null }

        search(0, "veggie")
        assertTrue(DiaryUsers.idleUntil { shown("Salad for lunch") })
        // veggie is only the theme of ayaka's salad diary, so ren's ramen diary must not appear
        // anywhere in the window.
        assertNull(DiaryUsers.find(main.window.decorView, "Ramen night"))

        main.onRefresh() // the result list's toolbar back
        DiaryUsers.idleUntil()
        search(1, "ayaka")
        assertTrue(DiaryUsers.idleUntil { shown("ayaka") })
        // ren is registered but his name does not match ayaka, so the user search must leave him
        // out.
        assertTrue(!shown("ren"))
    }
}
