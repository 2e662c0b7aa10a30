package jp.co.symetec.teltaria.diary

import android.os.Bundle
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.TeltariaMainActivity
import jp.co.symetec.teltaria.home.footer.FooterTabFragment
import jp.co.symetec.teltaria.testing.AppTestRunner
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** J20: the diary tab's "new" list shows the diaries the web API holds once its tab is chosen, each with its
 * writer's age. */
@RunWith(AppTestRunner::class)
class DiaryTabsFragmentTest {
    @Test
    fun newTabListsPostedDiaries() {
        DiaryUsers.postDiary(DiaryUsers.register("aya"), "Salad for lunch", "veggie")
        DiaryUsers.logIn(DiaryUsers.register("kei"))
        val main = Robolectric.buildActivity(TeltariaMainActivity::class.java).setup(Bundle()).get()
        main.selectTab(FooterTabFragment.Destination.Diary)
        DiaryUsers.idleUntil()
        fun newList() = DiaryUsers.fragments(main)
            .firstOrNull { it is DiaryBaseFragment && it.requireArguments().getInt("mode") == 1 }?.view
        assertTrue(newList() != null && DiaryUsers.find(newList()!!, "Salad for lunch") == null)

        main.findViewById<ViewPager>(R.id.pager).currentItem = 1
        assertTrue(DiaryUsers.idleUntil { DiaryUsers.find(newList()!!, "Salad for lunch") != null })
        // aya's age, counted from the birthday she signed up with (1990-01-01)
        val age = java.time.Period.between(java.time.LocalDate.of(1990, 1, 1), java.time.LocalDate.now()).years
        val shown = newList()!!.findViewById<TextView>(R.id.sex_age).text.toString()
        assertTrue(shown, shown.endsWith("$age" + main.getString(R.string.strUnitAge)))
    }
}
