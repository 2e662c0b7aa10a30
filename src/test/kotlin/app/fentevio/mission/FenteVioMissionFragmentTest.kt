package app.fentevio.mission

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.billing4.TaskStatus
import challenge2.ChallengeFragment
import challenge2.card
import daily.task.Challenge
import dashboard.FenteVioViewModel
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.StandInUser
import jp.co.symetec.teltaria.TeltariaMainActivity
import jp.co.symetec.teltaria.home.footer.FooterTabFragment
import jp.co.symetec.teltaria.testing.AppTestRunner
import jp.co.symetec.teltaria.testing.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** J29: a new user's 7-day card on the challenge tab opens the mission sheet at today, with today's meals. */
@RunWith(AppTestRunner::class)
class FenteVioMissionFragmentTest {

    @Test
    fun sevenDayCardOpensTheMissionSheetAtTodayWithItsMeals() {
        val user = StandInUser("mission@example.com").logIn()
        val today = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
        user.call("record/add_food?user_token=" + userToken(), "yyyymmdd=$today&time=0&type=1&code=1&amount=1")

        val main = Robolectric.buildActivity(TeltariaMainActivity::class.java).setup().get()
        main.selectTab(FooterTabFragment.Destination.Challenge)
        waitFor("the challenge tab") { main.supportFragmentManager.fragments.any { it is ChallengeFragment } }
        val list = main.supportFragmentManager.fragments.first { it is ChallengeFragment }
            .requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // a new user's 7 days run: their card heads the list
        waitFor("the 7-day card") { list.card(Challenge.Type.TUTORIAL_7DAYS) != null }
        // the sheet draws the mission once main has loaded it
        val sheet = ViewModelProvider(main)[FenteVioViewModel::class.java]
        waitFor("the mission") { sheet.statusLiveData.value == TaskStatus.Active }
        list.card(Challenge.Type.TUTORIAL_7DAYS)!!.cardRoot.performClick()
        waitFor("the mission sheet") { main.supportFragmentManager.fragments.any { it is FenteVioMissionFragment } }

        // day 1 is today: its breakfast shows recorded, its lunch not yet
        val mission = sheet.settings
        waitFor("today's page") { mission.dayCards[0].idText.get() == "1" }
        assertEquals(View.VISIBLE, mission.mealCards[0].mealSlots[0].visibility.get())
        assertEquals(View.GONE, mission.mealCards[0].mealSlots[1].visibility.get())
    }

    private fun userToken() = app.di.AppContainer.getInstance().sessionToken.get().userToken
}
