package jp.co.symetec.teltaria.diary

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.viewpager.widget.ViewPager
import com.evrerix.teltaria.domain.models.record.PhotoItemData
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

/** J20: a written diary, with the day's lunch photo, is checked, posted to the web API, shows under the diary tab's "mine", and its detail shows the photo. */
@RunWith(AppTestRunner::class)
class DiaryCheckActivityTest {
    @Test
    fun checkedDiaryIsPostedWithItsPhotoAndShowsUnderMineAndInItsDetail() {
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
        // a photo whose download fails is not reported as loaded; the next one, queued behind it, is
        val reported = mutableListOf<List<String>>()
        for (id in listOf("gone", photoId)) PhotoUploader().apply {
            setListener(object : PhotoUploader.UploadCallback { override fun onPhotosUploaded(urls: List<String>) { reported += urls } })
            submit(check, listOf(PhotoItemData(id, "http://127.0.0.1:1/$id.jpg")))
        }
        assertTrue(DiaryUsers.idleUntil { reported.isNotEmpty() })
        assertEquals(listOf(listOf(photoId)), reported)

        check.findViewById<View>(R.id.header_btn_right).performClick()
        assertTrue(DiaryUsers.idleUntil { check.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(check).resultCode)

        main.selectTab(FooterTabFragment.Destination.Diary)
        DiaryUsers.idleUntil()
        main.findViewById<ViewPager>(R.id.pager).currentItem = 3
        assertTrue(DiaryUsers.idleUntil { DiaryUsers.find(main.window.decorView, "Rice and miso soup today") != null })

        // its detail shows the lunch with the photo posted with the diary
        DiaryUsers.find(main.window.decorView, "Rice and miso soup today")!!.performClick()
        assertTrue(DiaryUsers.idleUntil { main.supportFragmentManager.fragments.any { it is DiaryDetailFragment && it.isResumed } })
        val detail = main.supportFragmentManager.fragments.first { it is DiaryDetailFragment }.requireView()
        assertTrue(DiaryUsers.idleUntil { detail.findViewById<View>(R.id.lunch).findViewWithTag<View>(photoId) != null })
    }
}
