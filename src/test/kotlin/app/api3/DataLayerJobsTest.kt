/*
 * Exercises the app's login screen and repositories against the HTTP server at AppConfig.baseUrl,
 * after creating fresh users over plain HTTP. Each test builds a unique mail address, so users
 * never collide on the server shared by the whole run. signUp talks to the server through post,
 * get and request; logIn fills in and submits the login screen; newLoggedInUser chains the two and
 * waits until the session holds the user's mail and a token. The @After hook clears the session
 * store, which outlives each test's app. The tests check token storage, day records, posted meals,
 * menu search, login errors and token renewal.
 */
package app.api3

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.dailyrecord.RecordCategory
import app.date.DateStamp
import app.meal2.MealTime
import app.meal2.RecordAddFoods
import app.mealsearch.FreeWordSearch
import app.search.TrackingMode
import kotlinx.coroutines.runBlocking
import app.config.AppConfig
import app.di.AppContainer
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.TeltariaMainActivity
import jp.co.symetec.teltaria.auth.LoginActivity
import jp.co.symetec.teltaria.testing.AppTestRunner
import jp.co.symetec.teltaria.testing.waitFor
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.UUID
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Part B's jobs, from the app's start, through the app's own client and repositories against the web API stand-in. */
@RunWith(AppTestRunner::class)
class DataLayerJobsTest {

    /** AppContainer outlives each test's App in the sandbox: leave it logged out, as logout does. */
    @After
    fun logOut() = AppContainer.getInstance().sessionToken.get().deleteAll()

    /** Sign-up as RegistrationActivity sends it: pre_registration, then registration/{code} with the mailed number. */
    private fun signUp(mail: String, password: String) {
        // The code pre_registration returns becomes part of the registration path below.
        val code = JSONObject(post("regist/pre_registration", "email" to mail, "password" to password, "name" to "r8"))
            .getString("regist_code")
        // the number the real server would mail; the stand-in hands it to the test
        val number = JSONObject(get("_stub/regist_number?email=" + URLEncoder.encode(mail, "UTF-8")))
            .getString("regist_number")
        // Only the status matters here; request already asserts 200 and the body is dropped.
        post("regist/registration/$code/2", "regist_number" to number)
    }

    /**
     * A null body makes request send a GET.
     */
    private fun get(path: String): String = request(path, null)

    /**
     * Keys go out as they are and values URL-encoded as UTF-8: "email" to "a+b@x" becomes
     * "email=a%2Bb%40x".
     */
    private fun post(path: String, vararg form: Pair<String, String>): String =
        request(path, form.joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v, "UTF-8") })

    /**
     * Any status other than 200 fails the assertion before the body is read, instead of surfacing
     * as an IOException from inputStream.
     */
    private fun request(path: String, body: String?): String {
        val c = URL(AppConfig.baseUrl + path).openConnection() as HttpURLConnection
        if (body != null) {
            c.requestMethod = "POST"
            c.doOutput = true
            // Kotlin's toByteArray encodes UTF-8, matching the encoding in post.
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        assertEquals(200, c.responseCode)
        return c.inputStream.bufferedReader().readText()
    }

    /** Runs the main looper until [done] holds, while the app's IO work answers. */
    private fun idleUntil(done: () -> Boolean) = waitFor("the app's IO work", done)

    /** Logs in on the login screen; returns the screen. */
    private fun logIn(mail: String, password: String): LoginActivity {
        // setup runs the activity through create, start and resume, so its views exist for the
        // lookups below.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.etMail).setText(mail)
        login.findViewById<EditText>(R.id.etPass).setText(password)
        // The login runs asynchronously; callers must wait for its outcome with idleUntil.
        login.findViewById<android.view.View>(R.id.btnLogin).performClick()
        return login
    }

    /** A new user, signed up and logged in on the login screen; returns the login screen. */
    private fun newLoggedInUser(mail: String = "r8-${UUID.randomUUID()}@example.com"): LoginActivity {
        signUp(mail, "secret1")
        // The session is taken before logging in and polled afterwards, so the wait watches the
        // object the login writes to.
        val session = AppContainer.getInstance().sessionToken.get()
        val login = logIn(mail, "secret1")
        // Both the mail and a non-empty token must be present, since either may be written first.
        idleUntil { session.email == mail && !session.authToken.isNullOrEmpty() }
        return login
    }

    @Test
    fun logInWithMailAndPasswordStoresTheToken() {
        val mail = "r8-${UUID.randomUUID()}@example.com"
        val session = AppContainer.getInstance().sessionToken.get()
        val login = newLoggedInUser(mail)

        assertFalse(session.userToken.isNullOrEmpty())
        assertEquals(mail, session.email)
        // the stand-in knows the stored token as this user's
        val c = URL(AppConfig.baseUrl + "setting/get_profile").openConnection() as HttpURLConnection
        c.setRequestProperty("X-TELTARIA-TOKEN", session.authToken)
        assertEquals(mail, JSONObject(c.inputStream.bufferedReader().readText()).getString("email"))
        // Passes only once the login screen has started the main activity.
        idleUntil { shadowOf(login).nextStartedActivity?.component?.className == TeltariaMainActivity::class.java.name }
    }

    @Test
    fun aDaysRecordComesBackForTheDate() = runBlocking {
        newLoggedInUser()
        val day = DateStamp("20261215")
        val record = AppContainer.getInstance().dailyRecordRepository.get()
            .loadRecordDaily(day, listOf(RecordCategory.Breakfast, RecordCategory.Lunch, RecordCategory.Dinner))
        assertTrue(record.hasData())
        assertEquals("20261215", record.requireData().dateStamp.value)
        assertEquals("0", record.requireData().caloryToTake)
        assertTrue(record.requireData().lunch.menus.isEmpty())
    }

    @Test
    fun aPostedMealIsReadBackInTheDaysRecord() = runBlocking {
        newLoggedInUser()
        val day = DateStamp("20261214")
        val posted = AppContainer.getInstance().menuSearchRepository.get()
            .recordAddFoods(RecordAddFoods(day, MealTime.Lunch, listOf(FreeWordSearch("M0001"), FreeWordSearch("M0004"))))
        assertTrue(posted.error == null)

        val record = AppContainer.getInstance().dailyRecordRepository.get()
            .loadRecordDaily(day, listOf(RecordCategory.Breakfast, RecordCategory.Lunch, RecordCategory.Dinner), true)
            .requireData()
        assertEquals(listOf("M0001", "M0004"), record.lunch.menus.map { it.code })
        // Totals are held as strings in the record, so they are compared as text.
        assertEquals("274", record.lunch.total)
        assertTrue(record.lunch.isEaten)
        assertTrue(record.breakfast.menus.isEmpty())
    }

    @Test
    fun aMenuSearchFindsTheMenusByName() = runBlocking {
        newLoggedInUser()
        val found = AppContainer.getInstance().menuSearchRepository.get()
            .multiFreeWordSearchV2(arrayListOf("ごはん"), TrackingMode.NoTracking)
        val result = found.requireData().single()
        assertEquals("ごはん", result.searchWord)
        // The result's menus keep the order the server returns them in.
        assertEquals(listOf("1", "2"), result.menus.map { it.code })
    }

    @Test
    fun aWrongPasswordShowsTheServersLoginErrorAndStoresNoToken() {
        val mail = "r8-${UUID.randomUUID()}@example.com"
        // Signed up but not logged in through newLoggedInUser, whose wait would never end on a
        // failing login.
        signUp(mail, "secret1")
        val login = logIn(mail, "wrong")
        val alert = login.findViewById<TextView>(R.id.tvLoginIdPwAlert)
        // The alert appears only after the asynchronous login answers.
        idleUntil { alert.visibility == View.VISIBLE }
        assertEquals("wrong mail address or password", alert.text.toString())
        assertFalse(AppContainer.getInstance().sessionToken.get().email == mail)
        // A failed login navigates nowhere.
        assertEquals(null, shadowOf(login).nextStartedActivity)
    }

    @Test
    fun aLoginWithAWrongStoredPasswordComesBackAsTheServersAlert() = runBlocking {
        val mail = "r8-${UUID.randomUUID()}@example.com"
        signUp(mail, "secret1")
        // Writes the wrong credentials straight into the session, so the repository's call must
        // log in with them itself.
        AppContainer.getInstance().sessionToken.get().setEmailLogin(mail, "wrong")
        val result = AppContainer.getInstance().userAccountRepository.get().loadAgreement(true)
        // The server's refusal comes back as the result's error, carrying its status and message,
        // not as a thrown exception.
        val error = result.requireError() as AlertApiException
        assertEquals(400, error.statusCode)
        assertEquals("wrong mail address or password", error.alertMessage)
    }

    @Test
    fun aRejectedTokenIsRenewedWithTheStoredLoginAndTheReadRetried() = runBlocking {
        newLoggedInUser()
        val session = AppContainer.getInstance().sessionToken.get()
        // The server rejects this token, so the read succeeds only if the repository renews it
        // with the stored login and retries.
        session.authToken = "expired"
        val record = AppContainer.getInstance().dailyRecordRepository.get()
            .loadRecordDaily(DateStamp("20261213"), listOf(RecordCategory.Breakfast, RecordCategory.Lunch, RecordCategory.Dinner), true)
        assertTrue(record.hasData())
        assertFalse(session.authToken == "expired")
    }
}
