package jp.co.symetec.teltaria.search.work.myexercise

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.di.AppContainer
import jp.co.symetec.teltaria.testing.texts
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.StandInUser
import jp.co.symetec.teltaria.TeltariaMainActivity
import jp.co.symetec.teltaria.search.PressureInfoActivityTest.Companion.waitFor
import jp.co.symetec.teltaria.search.work.WorkSearchActivity
import jp.co.symetec.teltaria.testing.AppTestRunner
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** J18: my exercises, from the exercise search's MY種目 button: one registered on its save screen is listed. */
@RunWith(AppTestRunner::class)
class MyExerciseFragmentTest {
    private fun tap(v: View) {
        // past the app's quick-tap guard
        ShadowSystemClock.advanceBy(Duration.ofMillis(300))
        v.performClick()
    }

    @Test
    fun registerAMyExerciseAndSeeItListed() {
        // my exercises are a premium feature: the plan is paid by the test's own call, as the next login answers it
        val user = StandInUser("myex@example.com").logIn()
        user.call("_stub/subscription?mail=myex@example.com&state=paid", null)
        runBlocking { AppContainer.getInstance().userAccountRepository.get().loadAgreement(true) }

        val main = Robolectric.buildActivity(TeltariaMainActivity::class.java).setup().get()
        main.openWork()
        val search = Robolectric.buildActivity(WorkSearchActivity::class.java, shadowOf(main).nextStartedActivityForResult.intent).setup().get()
        waitFor { search.findViewById<View>(R.id.my_exercise)?.isShown == true }
        tap(search.findViewById(R.id.my_exercise))
        val mine = { search.supportFragmentManager.fragments.firstOrNull { it is MyExerciseFragment }?.view }
        waitFor { mine()?.findViewById<View>(R.id.registration)?.isShown == true }

        // none yet: the guide's register button opens the save screen
        tap(mine()!!.findViewById(R.id.registration))
        val started = shadowOf(search).nextStartedActivityForResult
        val save = Robolectric.buildActivity(WorkSaveMyExerciseActivity::class.java, started.intent).setup().get()
        save.findViewById<EditText>(R.id.name).setText("朝のストレッチ")
        save.findViewById<EditText>(R.id.time_value).setText("30")
        save.findViewById<EditText>(R.id.calorie_value).setText("90")
        tap(save.findViewById(R.id.save))
        waitFor { save.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(save).resultCode)

        shadowOf(search).receiveResult(started.intent, Activity.RESULT_OK, Intent())
        val list = mine()!!.findViewById<RecyclerView>(R.id.list)
        // the list loads again: its rows, as it binds them (the test's window lays out only the first)
        val rows = {
            val adapter = list.adapter!!
            (0 until adapter.itemCount).flatMap { adapter.createViewHolder(list, adapter.getItemViewType(it)).also { h -> adapter.bindViewHolder(h, it) }.itemView.let(::texts) }
        }
        waitFor { "朝のストレッチ" in rows() }
        assertTrue(rows().toString(), "30分 90kcal" in rows())
    }
}
