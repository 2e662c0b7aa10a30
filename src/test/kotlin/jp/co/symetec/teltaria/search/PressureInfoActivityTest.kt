/*
 * Records and edits a blood-pressure reading, reaching PressureInfoActivity through home's add
 * row. It checks the morning and night summaries, then checks that home reads the edited value
 * back once the result returns. The test first flags the account for the medical option and logs
 * in again so the saved login entity carries that option, because home shows the blood-pressure
 * row only then. The enter helper fills whichever fragment sits in R.id.container and confirms it.
 * The companion holds helpers that other tests import: logIn signs up over plain HTTP against the
 * base URL in the teltaria.baseUrl system property and then logs in through TeltariaApi, and
 * waitFor delegates to the testing package's waitFor with a fixed description.
 */
package jp.co.symetec.teltaria.search

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.di.AppContainer
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.StandInUser
import jp.co.symetec.teltaria.TeltariaApi
import jp.co.symetec.teltaria.TeltariaMainActivity
import jp.co.symetec.teltaria.testing.tap
import app.network3.ApiPresenter
import org.robolectric.Shadows.shadowOf
import jp.co.symetec.teltaria.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** J17: a logged-in user opens blood pressure from home, records a reading and edits it; home then shows it. */
@RunWith(AppTestRunner::class)
class PressureInfoActivityTest {
    @Test
    fun recordAndEditABloodPressure() {
        // an account with the medical option (home shows blood pressure only then), as its next login answers it
        val user = StandInUser("bp@example.com").logIn()
        // The _stub/medical call is keyed by the current session's user token, so it has to come
        // after logIn.
        user.call("_stub/medical?user_token=" + ApiPresenter.getInstance().getUserToken(), null)
        // The mail is URL-encoded in the form body; the reply to this second login is saved so the
        // app's stored login reflects the medical option.
        TeltariaApi.saveLoginEntity(user.call("auth/login/2", "id=bp%40example.com&password=secret1"))
        // home's add row opens blood pressure for the day shown
        val main = Robolectric.buildActivity(TeltariaMainActivity::class.java).setup().get()
        val add = main.findViewById<View>(R.id.rlPressureAdd)
        // Tapping before a click listener is attached would start no activity.
        waitFor { add.hasOnClickListeners() }
        tap(add)
        // Home starts the screen for a result, and the same intent is reused below to return that
        // result.
        val intent = shadowOf(main).nextStartedActivityForResult.intent
        val info = Robolectric.buildActivity(PressureInfoActivity::class.java, intent).setup().get()
        val rows = info.findViewById<LinearLayout>(R.id.llData)
        // A new account has no readings for the day.
        assertEquals(0, rows.childCount)

        // btnOk brings up the editor that enter fills; idling the main looper lets the fragment
        // transaction run first.
        info.findViewById<View>(R.id.btnOk).performClick()
        ShadowLooper.idleMainLooper()
        enter(info, "07:30", "128", "84")
        waitFor { rows.childCount == 1 }
        assertEquals("128", info.findViewById<TextView>(R.id.tvMorningSystolic).text.toString())
        // 07:30 counts as morning, so the night column still shows a dash.
        assertEquals("-", info.findViewById<TextView>(R.id.tvNightSystolic).text.toString())

        rows.getChildAt(0).findViewById<View>(R.id.btnEdit).performClick()
        ShadowLooper.idleMainLooper()
        // Editing the only row to 21:00 moves it to night: the row count stays 1 while the night
        // systolic becomes 118.
        enter(info, "21:00", "118", "76")
        waitFor { info.findViewById<TextView>(R.id.tvNightSystolic).text.toString() == "118" }
        assertEquals(1, rows.childCount)
        assertEquals("118", rows.getChildAt(0).findViewById<TextView>(R.id.tvSystolic).text.toString())

        // back on home, the day is read again: it shows the reading
        info.finish()
        // RESULT_OK with the screen's result intent makes home read the day again; the wait ends
        // when the night text starts with 118/76.
        shadowOf(main).receiveResult(intent, android.app.Activity.RESULT_OK, shadowOf(info).resultIntent)
        waitFor { main.findViewById<TextView>(R.id.tvPressureNight).run { isShown && text.startsWith("118/76") } }
    }

    private fun enter(info: PressureInfoActivity, time: String, systolic: String, diastolic: String) {
        // The !! fails the test if no editor fragment was shown.
        val editor = info.supportFragmentManager.findFragmentById(R.id.container)!!.requireView()
        editor.findViewById<EditText>(R.id.etTime).setText(time)
        editor.findViewById<EditText>(R.id.etSystolic).setText(systolic)
        editor.findViewById<EditText>(R.id.etDiastolic).setText(diastolic)
        editor.findViewById<View>(R.id.btnOk).performClick()
    }

    companion object {
        /** Signs up at the stand-in as its sign-up mail would let a user, then logs in through the app. */
        fun logIn(mail: String) {
            // The pre-registration reply carries regist_code as JSON; the group captures word
            // characters, and the !! fails the test if the code is missing.
            val code = Regex("\"regist_code\":\"(\\w+)\"")
                .find(post("regist/pre_registration", "email=$mail&password=secret1"))!!.groupValues[1]
            // The registration number comes from a _stub endpoint keyed by the URL-encoded mail,
            // instead of from the sign-up mail.
            val number = Regex("\"regist_number\":\"(\\d+)\"")
                .find(get("_stub/regist_number?email=" + URLEncoder.encode(mail, "UTF-8")))!!.groupValues[1]
            post("regist/registration/$code", "regist_number=$number")
            TeltariaApi(RuntimeEnvironment.getApplication()).requestLogin(mail, "secret1")
            // The wait ends once the session token holds a non-empty auth token.
            waitFor { !AppContainer.getInstance().sessionToken.get().authToken.isNullOrEmpty() }
        }

        fun waitFor(condition: () -> Boolean) = jp.co.symetec.teltaria.testing.waitFor("the condition", condition)

        /**
         * HttpURLConnection's inputStream throws on an error status, which fails the calling test.
         */
        private fun get(path: String): String =
            (URL(System.getProperty("teltaria.baseUrl") + path).openConnection() as HttpURLConnection)
                .inputStream.reader().readText()

        private fun post(path: String, body: String): String {
            val c = URL(System.getProperty("teltaria.baseUrl") + path).openConnection() as HttpURLConnection
            c.requestMethod = "POST"
            c.doOutput = true
            // The body is sent as given, so callers pass it already form-encoded; toByteArray
            // encodes it as UTF-8.
            c.outputStream.use { it.write(body.toByteArray()) }
            return c.inputStream.reader().readText()
        }
    }
}
