package jp.co.symetec.teltaria.diary

import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.TeltariaMainActivity
import jp.co.symetec.teltaria.home.footer.FooterTabFragment
import jp.co.symetec.teltaria.testing.AppTestRunner
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** J20: a diary's writer opens their user detail; following them there puts their diary in the follow tab. */
@RunWith(AppTestRunner::class)
class DiaryUserDetailFragmentTest {
    @Test
    fun writerOpensTheirDetailAndAFollowFillsTheFollowTab() {
        val aya = DiaryUsers.register("aya")
        DiaryUsers.postDiary(aya, "Salad for lunch", "veggie")
        DiaryUsers.logIn(DiaryUsers.register("kei"))
        val main = Robolectric.buildActivity(TeltariaMainActivity::class.java).setup(Bundle()).get()
        main.selectTab(FooterTabFragment.Destination.Diary)
        val root = main.window.decorView
        assertTrue(DiaryUsers.idleUntil { DiaryUsers.find(root, "Salad for lunch") != null })

        var row: View = DiaryUsers.find(root, "Salad for lunch")!!
        while (row.findViewById<View>(R.id.userParent) == null) row = row.parent as View
        row.findViewById<View>(R.id.userParent).performClick()
        assertTrue(DiaryUsers.idleUntil { main.supportFragmentManager.fragments.any { it is DiaryUserDetailFragment && it.isResumed } })
        val detail = main.supportFragmentManager.fragments.first { it is DiaryUserDetailFragment }.requireView()
        assertTrue(DiaryUsers.idleUntil { DiaryUsers.find(detail, "aya") != null })

        detail.findViewById<View>(R.id.btnFollow).performClick()
        DiaryUsers.idleUntil()
        main.selectTab(FooterTabFragment.Destination.Diary)
        DiaryUsers.idleUntil()
        main.findViewById<ViewPager>(R.id.pager).currentItem = 2
        assertTrue(DiaryUsers.idleUntil {
            val follow = main.supportFragmentManager.fragments.firstOrNull { it is DiaryBaseFragment && it.requireArguments().getInt("mode") == 2 }
            follow?.view != null && DiaryUsers.find(follow.requireView(), "Salad for lunch") != null
        })
    }
}
