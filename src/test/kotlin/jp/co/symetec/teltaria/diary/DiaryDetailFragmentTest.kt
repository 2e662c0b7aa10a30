/*
 * Follows one user through another writer's diary: DiaryUsers.diaryTabWithAyasSalad leaves kei on
 * the diary tab with aya's diary listed, a tap opens DiaryDetailFragment, a posted comment must
 * appear in its comment list, and the other-actions dialog leads to SendAlertActivity. Every step
 * after a tap polls with DiaryUsers.idleUntil, since the app's loads finish in the background and
 * land only when the main looper is idled. The report is checked by reading back the reports the
 * web API keeps, not the app's state.
 */
package jp.co.symetec.teltaria.diary

import android.view.View
import android.widget.EditText
import android.widget.TextView
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** J20: another user's diary in the recommend list opens its detail; a comment posted there lists; the diary can be reported. */
@RunWith(AppTestRunner::class)
class DiaryDetailFragmentTest {
    @Test
    fun diaryOpensFromTheListTakesACommentAndIsReported() {
        val main = DiaryUsers.diaryTabWithAyasSalad()
        val root = main.window.decorView

        DiaryUsers.find(root, "Salad for lunch")!!.performClick()
        assertTrue(DiaryUsers.idleUntil { main.supportFragmentManager.fragments.any { it is DiaryDetailFragment && it.isResumed } })
        val detail = main.supportFragmentManager.fragments.first { it is DiaryDetailFragment }.requireView()
        assertEquals("Salad for lunch", detail.findViewById<TextView>(R.id.diary).text.toString())

        detail.findViewById<EditText>(R.id.comment).setText("Looks tasty")
        detail.findViewById<View>(R.id.btnPost).performClick()
        // DiaryUsers.texts walks ll_comment recursively, so the comment passes wherever its
        // TextView sits among the list's nested rows.
        assertTrue(DiaryUsers.idleUntil { "Looks tasty" in DiaryUsers.texts(detail.findViewById(R.id.ll_comment)) })

        // the other-actions menu's report item opens the report screen for this diary
        detail.findViewById<View>(R.id.area_other).performClick()
        DiaryUsers.idleUntil()
        // Without the idle above no dialog would be shown yet; the report item is found by its
        // visible text, the diaryAlert string.
        DiaryUsers.find(ShadowDialog.getLatestDialog().window!!.decorView, main.getString(R.string.diaryAlert))!!.performClick()
        val report = Robolectric.buildActivity(SendAlertActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        report.findViewById<EditText>(R.id.body).setText("Not about meals")
        report.findViewById<View>(R.id.header_btn_right).performClick()
        assertTrue(DiaryUsers.idleUntil { report.isFinishing })
        assertTrue(DiaryUsers.reports().contains("Not about meals"))
    }
}
