package challenge2

import android.content.DialogInterface
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import daily.task.Challenge
import app.ui.binding.ChallengeCardBinding
import app.ui.binding.ChallengeCardTaskBinding
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.StandInUser
import jp.co.symetec.teltaria.TeltariaMainActivity
import jp.co.symetec.teltaria.home.footer.FooterTabFragment
import jp.co.symetec.teltaria.meal.search.FoodSearchActivity
import jp.co.symetec.teltaria.testing.AppTestRunner
import jp.co.symetec.teltaria.testing.laidOut
import jp.co.symetec.teltaria.testing.tap
import jp.co.symetec.teltaria.testing.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The challenge tab's first card of the type; a new user's 7-day card heads the list. */
internal fun RecyclerView.card(type: Challenge.Type = Challenge.Type.NONE): ChallengeCardBinding? {
    laidOut()
    val at = (adapter as TaskListAdapter?)?.currentList?.indexOfFirst { it.challengeCard.type == type } ?: -1
    return (findViewHolderForAdapterPosition(at) as TaskViewHolder?)?.binding
}

/** J29: from the challenge tab, join a challenge, open its task's meal record, and see the task done once the meal is in. */
@RunWith(AppTestRunner::class)
class ChallengeFragmentTest {

    private fun confirm() {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun joinChallengeAndMeetItsTaskByRecordingTheMeal() {
        val user = StandInUser("challenge@example.com").logIn()
        val today = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
        val tomorrow = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date(System.currentTimeMillis() + 86_400_000))
        user.call("_stub/challenge?id=c1&name=Breakfast&meal=breakfast&days=$today,$tomorrow", null)

        val controller = Robolectric.buildActivity(TeltariaMainActivity::class.java).setup()
        val main = controller.get()
        // home's footer: the challenge tab
        waitFor("the footer") { main.findViewById<View>(R.id.tabChallenge)?.isShown == true }
        tap(main.findViewById(R.id.tabChallenge))
        waitFor("the challenge tab") { main.supportFragmentManager.fragments.any { it is ChallengeFragment } }
        val tab = main.supportFragmentManager.fragments.first { it is ChallengeFragment }
        val list = tab.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // open challenges sit under the history button
        waitFor("the history button") { main.findViewById<View>(R.id.seeHistory).isShown }
        main.findViewById<View>(R.id.seeHistory).performClick()
        waitFor("the challenge card") { list.card()?.challengeTitle?.text == "Breakfast" }

        // join: the entry button asks first
        list.card()!!.entryBtn.performClick()
        confirm()
        waitFor("joined") { user.call("challenge/get_challenges?user_token=" + userToken(), null).contains("\"challenge_status\":\"1\"") }
        // the joined dialog offers to share the challenge, then closes
        val participated = { main.supportFragmentManager.findFragmentByTag("participated") as ChallengeParticipatedDialog? }
        waitFor("the joined dialog") { participated()?.dialog?.isShowing == true }
        assertEquals("シェア", participated()!!.dialog!!.findViewById<Button>(R.id.shareButton).text.toString())
        participated()!!.dialog!!.findViewById<View>(R.id.closeButton).performClick()
        // the tab again lists the joined challenge
        main.selectTab(FooterTabFragment.Destination.Challenge)
        waitFor("the tab again") { main.supportFragmentManager.fragments.any { it is ChallengeFragment && it !== tab } }
        val joined = main.supportFragmentManager.fragments.first { it is ChallengeFragment && it !== tab }
            .requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("the joined card") { joined.card()?.expandButton?.isShown == true }

        // the task's meal record opens the food search for today's breakfast
        joined.card()!!.expandButton.performClick()
        waitFor("the task rows") { joined.card()!!.allTasksLayout.childCount == 2 }
        tap(joined.card()!!.allTasksLayout.getChildAt(0))
        waitFor("the task dialog") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.listView != null }
        confirm()
        var started = shadowOf(main).nextStartedActivity
        waitFor("the food search") { started != null || shadowOf(main).nextStartedActivity.also { started = it } != null }
        assertEquals(FoodSearchActivity::class.java.name, started.component?.className)
        assertEquals(today, started.getStringExtra("yyyymmdd"))

        // the meal goes in as the food search posts it; back on the tab the task shows done
        user.call("record/add_food?user_token=" + userToken(), "yyyymmdd=$today&time=0&type=1&code=1&amount=1")
        controller.pause().resume()
        waitFor("the task done") {
            val card = joined.card()
            card != null && card.challengeProgressText.text.endsWith("1/2") && card.topTasksLayout.isShown
        }
        // today's task is met, so the task at the top is tomorrow's
        val row = joined.card()!!.topTasksLayout.getChildAt(0).tag as ChallengeCardTaskBinding
        assertEquals(tomorrow, row.titleText.text.toString())
    }

    private fun userToken() = app.di.AppContainer.getInstance().sessionToken.get().userToken
}
