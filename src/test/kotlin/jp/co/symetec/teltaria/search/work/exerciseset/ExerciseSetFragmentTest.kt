package jp.co.symetec.teltaria.search.work.exerciseset

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ExpandableListView
import androidx.recyclerview.widget.RecyclerView
import app.di.AppContainer
import jp.co.symetec.teltaria.testing.texts
import exercisefragment.WorkExerciseSetDetailFragment
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.StandInUser
import jp.co.symetec.teltaria.TeltariaMainActivity
import jp.co.symetec.teltaria.search.PressureInfoActivityTest.Companion.waitFor
import jp.co.symetec.teltaria.search.work.WorkSearchActivity
import jp.co.symetec.teltaria.testing.AppTestRunner
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** J18: exercise sets, from the exercise search's set button: one made of a searched exercise is saved and listed
 * with its kcal (ヨガ, 2.5 METs, 10 minutes at the signed-up 55 kg: 2.5 × 55 × 10/60 × 1.05). */
@RunWith(AppTestRunner::class)
class ExerciseSetFragmentTest {
    private fun tap(v: View) {
        // past the app's quick-tap guard
        ShadowSystemClock.advanceBy(Duration.ofMillis(300))
        v.performClick()
    }

    @Test
    fun saveAnExerciseSetAndSeeItListed() {
        // exercise sets are a premium feature: the plan is paid by the test's own call, as the next login answers it
        val user = StandInUser("exset@example.com").logIn()
        user.call("_stub/subscription?mail=exset@example.com&state=paid", null)
        runBlocking { AppContainer.getInstance().userAccountRepository.get().loadAgreement(true) }

        val main = Robolectric.buildActivity(TeltariaMainActivity::class.java).setup().get()
        main.openWork()
        val search = Robolectric.buildActivity(WorkSearchActivity::class.java, shadowOf(main).nextStartedActivityForResult.intent).setup().get()
        waitFor { search.findViewById<View>(R.id.exercise_set)?.isShown == true }
        tap(search.findViewById(R.id.exercise_set))
        val sets = { search.supportFragmentManager.fragments.firstOrNull { it is ExerciseSetFragment }?.view }
        waitFor { sets()?.findViewById<View>(R.id.registration)?.isShown == true }

        // none yet: the guide's register button opens the save screen, which searches exercises by keyword
        tap(sets()!!.findViewById(R.id.registration))
        val started = shadowOf(search).nextStartedActivityForResult
        val save = Robolectric.buildActivity(WorkSaveExerciseSetActivity::class.java, started.intent).setup().get()
        waitFor { save.findViewById<View>(R.id.keyword)?.isShown == true }
        tap(save.findViewById(R.id.keyword))
        waitFor { save.findViewById<View>(R.id.keyword1) != null }
        save.findViewById<EditText>(R.id.keyword1).setText("ヨガ")
        tap(save.findViewById(R.id.search))
        val results = { save.supportFragmentManager.fragments.mapNotNull { it.view }.firstOrNull { it.findViewById<View>(R.id.list) is ExpandableListView } }
        waitFor { results()?.findViewById<ExpandableListView>(R.id.list)?.expandableListAdapter != null }
        val list = results()!!.findViewById<ExpandableListView>(R.id.list)
        tap(list.expandableListAdapter.getChildView(0, 0, false, null, list))
        tap(results()!!.findViewById(R.id.check))

        // the set's form: named, then saved
        val form = { save.supportFragmentManager.fragments.firstOrNull { it is WorkExerciseSetDetailFragment }?.view }
        waitFor { form()?.isShown == true }
        form()!!.findViewById<EditText>(R.id.name).setText("朝のヨガ")
        assertEquals("ヨガ", texts(form()!!.findViewById(R.id.list)).first())
        tap(form()!!.findViewById(R.id.save))
        waitFor { save.isFinishing }

        shadowOf(search).receiveResult(started.intent, Activity.RESULT_OK, Intent())
        val rows = sets()!!.findViewById<RecyclerView>(R.id.list)
        // the list loads again: its rows, as it binds them (the test's window lays out only the first)
        val bound = {
            val adapter = rows.adapter!!
            (0 until adapter.itemCount).flatMap { adapter.createViewHolder(rows, adapter.getItemViewType(it)).also { h -> adapter.bindViewHolder(h, it) }.itemView.let(::texts) }
        }
        waitFor { "朝のヨガ" in bound() }
        assertEquals(true, "24kcal" in bound())
        val saved = user.call("menu/myset_work?user_token=" + app.network3.ApiPresenter.getInstance().getUserToken(), null)
        assertEquals(true, saved.contains("朝のヨガ"))
    }
}
