/*
 * Covers the writer side of a listed diary in two journeys, both starting from
 * DiaryUsers.diaryTabWithAyasSalad. The first taps aya's user part, follows her in
 * DiaryUserDetailFragment, and expects her diary on the follow page. That page is page 2, the
 * DiaryBaseFragment whose mode argument is 2. The second follows her, goes back with onRefresh,
 * and opens the search from the header button. It answers the search with a theme result and
 * expects DiarySearchFragment to list the diary, before a second onRefresh returns to
 * DiaryTabsFragment.
 */
package jp.co.symetec.teltaria.diary

import android.view.View
import androidx.viewpager.widget.ViewPager
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.home.footer.FooterTabFragment
import jp.co.symetec.teltaria.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** J20: a diary's writer opens their user detail; following them there puts their diary in the follow tab; a theme search from there and its back end on the diary. */
@RunWith(AppTestRunner::class)
class DiaryUserDetailFragmentTest {
    @Test
    fun writerOpensTheirDetailAndAFollowFillsTheFollowTab() {
        val main = DiaryUsers.diaryTabWithAyasSalad()
        val root = main.window.decorView

        // tapWriterOf climbs the parents of the matching text until one holds userParent, so the
        // click lands on the user part of that same row.
        DiaryUsers.tapWriterOf(root, "Salad for lunch")
        assertTrue(DiaryUsers.idleUntil { main.supportFragmentManager.fragments.any { it is DiaryUserDetailFragment && it.isResumed } })
        val detail = main.supportFragmentManager.fragments.first { it is DiaryUserDetailFragment }.requireView()
        // aya's nickname appears once her detail has loaded.
        assertTrue(DiaryUsers.idleUntil { DiaryUsers.find(detail, "aya") != null })

        detail.findViewById<View>(R.id.btnFollow).performClick()
        DiaryUsers.idleUntil()
        main.selectTab(FooterTabFragment.Destination.Diary)
        DiaryUsers.idleUntil()
        main.findViewById<ViewPager>(R.id.pager).currentItem = 2
        assertTrue(DiaryUsers.idleUntil {
            // Looked up again on every poll, since the follow page may not exist yet when polling
            // starts.
            val follow = DiaryUsers.fragments(main).firstOrNull { it is DiaryBaseFragment && it.requireArguments().getInt("mode") == 2 }
            follow?.view != null && DiaryUsers.find(follow.requireView(), "Salad for lunch") != null
        })
    }

    @Test
    fun followListThenASearchAndItsBackEndOnTheDiary() {
        val main = DiaryUsers.diaryTabWithAyasSalad()
        val root = main.window.decorView
        // the writer's detail, where the user follows them, and its toolbar back
        DiaryUsers.tapWriterOf(root, "Salad for lunch")
        assertTrue(DiaryUsers.idleUntil { DiaryUsers.fragments(main).any { it is DiaryUserDetailFragment && it.isResumed && DiaryUsers.find(it.requireView(), "aya") != null } })
        // Looked up on the whole activity, whose hierarchy holds the resumed detail's view.
        main.findViewById<View>(R.id.btnFollow).performClick()
        DiaryUsers.idleUntil()
        main.onRefresh()
        // the follow tab, with the followed writer's diary
        assertTrue(DiaryUsers.idleUntil { main.findViewById<ViewPager>(R.id.pager) != null })
        main.findViewById<ViewPager>(R.id.pager).currentItem = 2
        assertTrue(DiaryUsers.idleUntil { DiaryUsers.fragments(main).any { it is DiaryBaseFragment && it.requireArguments().getInt("mode") == 2 && it.view != null } })
        // a diary search from the diary's search button, and its list's toolbar back
        assertTrue(DiaryUsers.idleUntil { main.findViewById<View>(R.id.header_btn_right) != null })
        main.findViewById<View>(R.id.header_btn_right).performClick()
        // No search screen is built: its result, mode diaries and theme veggie, is handed straight
        // to the main screen as if that screen had returned it.
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivity, android.app.Activity.RESULT_OK,
            android.content.Intent().putExtra("mode", "diaries").putExtra("theme", "veggie"))
        assertTrue(DiaryUsers.idleUntil { DiaryUsers.fragments(main).any { it is DiarySearchFragment && it.isResumed && DiaryUsers.find(it.requireView(), "Salad for lunch") != null } })
        // The title shows the chosen theme with a leading #.
        assertEquals("#veggie", main.title.toString())
        main.onRefresh()
        assertTrue(DiaryUsers.idleUntil { DiaryUsers.fragments(main).any { it is DiaryTabsFragment && it.isResumed } && DiaryUsers.find(root, "Salad for lunch") != null })
    }
}
