/*
 * Checks that a profile edit round-trips: kei opens page 3 of the diary tab, the "mine" page, taps
 * the profile icon in MyDiariesFragment, and saves a new name and introduction in
 * DiarySettingActivity. The test then expects both texts on that page after reopening it.
 * DiaryUsers.fragments is used because the pager's pages are child fragments of the tab fragment,
 * not fragments of the activity itself.
 */
package jp.co.symetec.teltaria.diary

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.TeltariaMainActivity
import jp.co.symetec.teltaria.home.footer.FooterTabFragment
import jp.co.symetec.teltaria.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** J20: the own profile in the "mine" tab opens the diary settings; a changed name and introduction show there after saving. */
@RunWith(AppTestRunner::class)
class DiarySettingActivityTest {
    @Test
    fun profileChangedInSettingsShowsUnderMine() {
        DiaryUsers.logIn(DiaryUsers.register("kei"))
        val main = Robolectric.buildActivity(TeltariaMainActivity::class.java).setup(Bundle()).get()
        main.selectTab(FooterTabFragment.Destination.Diary)
        DiaryUsers.idleUntil()
        main.findViewById<ViewPager>(R.id.pager).currentItem = 3
        // Polls until the page has a view holding profileIcon; clicking before that would fail on
        // a null view.
        assertTrue(DiaryUsers.idleUntil { DiaryUsers.fragments(main).any { it is MyDiariesFragment && it.view?.findViewById<View>(R.id.profileIcon) != null } })
        val mine = DiaryUsers.fragments(main).first { it is MyDiariesFragment }.requireView()
        mine.findViewById<View>(R.id.profileIcon).performClick()

        val setting = Robolectric.buildActivity(DiarySettingActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        setting.findViewById<TextView>(R.id.name).text = "Kei Walker"
        setting.findViewById<TextView>(R.id.pr).text = "I walk every day"
        setting.findViewById<View>(R.id.header_btn_right).performClick()
        // The screen finishes only after the save has run, so this polls before the result code is
        // read.
        assertTrue(DiaryUsers.idleUntil { setting.isFinishing })
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(setting).resultCode)

        // The tab and page are selected again before polling for the new texts.
        main.selectTab(FooterTabFragment.Destination.Diary)
        DiaryUsers.idleUntil()
        main.findViewById<ViewPager>(R.id.pager).currentItem = 3
        assertTrue(DiaryUsers.idleUntil {
            // Fragments without a view are skipped, since requireView would throw for them; any
            // one MyDiariesFragment showing both texts is enough.
            DiaryUsers.fragments(main).filter { it is MyDiariesFragment && it.view != null }
                .any { DiaryUsers.find(it.requireView(), "Kei Walker") != null && DiaryUsers.find(it.requireView(), "I walk every day") != null }
        })
    }
}
