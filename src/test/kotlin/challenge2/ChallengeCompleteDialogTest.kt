package challenge2

import android.widget.TextView
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.StandInUser
import jp.co.symetec.teltaria.TeltariaMainActivity
import jp.co.symetec.teltaria.testing.AppTestRunner
import jp.co.symetec.teltaria.testing.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** J29: a challenge whose goals are all met on the stand-in shows its complete dialog when main loads the day. */
@RunWith(AppTestRunner::class)
class ChallengeCompleteDialogTest {
    @Test
    fun aCompletedChallengeShowsItsDialogOnMain() {
        val user = StandInUser("complete@example.com").logIn()
        val token = "user_token=" + app.di.AppContainer.getInstance().sessionToken.get().userToken
        val today = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
        // The only day listed is today, so one recorded meal meets every goal.
        user.call("_stub/challenge?id=c1&name=Breakfast&meal=breakfast&days=$today", null)
        user.call("challenge/participate/c1?$token", "")
        user.call("record/add_food?$token", "yyyymmdd=$today&time=0&type=1&code=1&amount=1")

        val main = Robolectric.buildActivity(TeltariaMainActivity::class.java).setup().get()
        // Polls until the dialog fragment exists and has built its dialog; the fragment may be
        // null while main is still loading the day.
        waitFor("the complete dialog") {
            (main.supportFragmentManager.findFragmentByTag("challengeComplete") as ChallengeCompleteDialog?)?.dialog != null
        }
        val dialog = (main.supportFragmentManager.findFragmentByTag("challengeComplete") as ChallengeCompleteDialog).dialog!!
        assertEquals("Breakfast", dialog.findViewById<TextView>(R.id.subTitle).text.toString())
    }
}
