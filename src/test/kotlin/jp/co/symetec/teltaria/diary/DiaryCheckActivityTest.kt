package jp.co.symetec.teltaria.diary

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.EditText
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

/** J20: a written diary, with the day's lunch photo, is checked, posted to the web API, and shows under the diary tab's "mine". */
@RunWith(AppTestRunner::class)
class DiaryCheckActivityTest {
    @Test
    fun checkedDiaryIsPostedWithItsPhotoAndShowsUnderMine() {
        DiaryUsers.logIn(DiaryUsers.register("kei"))
        val photoId = DiaryUsers.addLunchPhoto()
        val main = Robolectric.buildActivity(TeltariaMainActivity::class.java).setup(Bundle()).get()
        main.openDiary()
        val writer = Robolectric.buildActivity(DiaryWriterActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        writer.findViewById<EditText>(R.id.diary).setText("Rice and miso soup today")
        writer.findViewById<View>(R.id.header_btn_right).performClick()
        val checkIntent = shadowOf(writer).nextStartedActivity
        val check = Robolectric.buildActivity(DiaryCheckActivity::class.java, checkIntent).setup().get()
        // the day's lunch photo, picked by the writer, shows on the check screen
        assertTrue(DiaryUsers.idleUntil { check.window.decorView.findViewWithTag<View>(photoId) != null })

        check.findViewById<View>(R.id.header_btn_right).performClick()
        assertTrue(DiaryUsers.idleUntil { check.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(check).resultCode)

        main.selectTab(FooterTabFragment.Destination.Diary)
        DiaryUsers.idleUntil()
        main.findViewById<ViewPager>(R.id.pager).currentItem = 3
        assertTrue(DiaryUsers.idleUntil { "Rice and miso soup today" in DiaryUsers.texts(main.window.decorView) })
    }
}
