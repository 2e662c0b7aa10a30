/*
 * Covers mail-and-password login and the Google button, both reached from the guide screen. Tests
 * that log in first register a fresh address made unique by System.nanoTime(), so repeated runs
 * against the shared services do not collide. openLogin builds the guide, clicks its login button
 * and builds LoginActivity from the intent the guide started. Success is judged by the next
 * started activity and by the session token held in AppContainer. Failure is judged by the alert
 * text and by no activity being started.
 */
package jp.co.symetec.teltaria.auth

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.di.AppContainer
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.TeltariaMainActivity
import jp.co.symetec.teltaria.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import jp.co.symetec.teltaria.auth.AuthTesting.registerThroughTheApp
import jp.co.symetec.teltaria.auth.AuthTesting.waitFor
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J2: a registered user logs in with mail and password from the guide's login button. */
@RunWith(AppTestRunner::class)
class LoginActivityTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun services() = AuthTesting.bindRealServices()
    }

    @Before
    fun start() = AuthTesting.startProcess()

    private fun openLogin(): LoginActivity {
        val app = RuntimeEnvironment.getApplication()
        val guide = Robolectric.buildActivity(GuideActivity::class.java, Intent(app, GuideActivity::class.java)).setup().get()
        guide.findViewById<View>(R.id.btnGuideLogin).performClick()
        // Robolectric records the guide's started intent but does not launch it, so LoginActivity
        // is built from that intent and keeps whatever extras the guide put in it.
        return Robolectric.buildActivity(LoginActivity::class.java, shadowOf(guide).nextStartedActivity).setup().get()
    }

    @Test
    fun registeredUserLogsInAndLandsOnTheMainScreen() {
        val mail = "login-${System.nanoTime()}@example.com"
        registerThroughTheApp(mail, "secret12")
        val login = openLogin()
        login.findViewById<EditText>(R.id.etMail).setText(mail)
        login.findViewById<EditText>(R.id.etPass).setText("secret12")
        // The button is checked to be enabled after both fields are filled and before it is
        // pressed.
        assertTrue(login.findViewById<View>(R.id.btnLogin).isEnabled)
        login.findViewById<View>(R.id.btnLogin).performClick()

        var next: Intent? = null
        // The login result is not ready when the click returns, so nextStartedActivity is polled
        // until an intent appears; each poll also takes that intent off the queue.
        waitFor { next = shadowOf(login).nextStartedActivity; next != null }
        assertEquals(TeltariaMainActivity::class.java.name, next?.component?.className)
        assertEquals(mail, AppContainer.getInstance().sessionToken.get().email)
        assertTrue(!AppContainer.getInstance().sessionToken.get().authToken.isNullOrEmpty())
    }

    @Test
    fun wrongPasswordShowsTheLoginAlert() {
        val mail = "wrong-${System.nanoTime()}@example.com"
        registerThroughTheApp(mail, "secret12")
        val login = openLogin()
        login.findViewById<EditText>(R.id.etMail).setText(mail)
        login.findViewById<EditText>(R.id.etPass).setText("wrong")
        login.findViewById<View>(R.id.btnLogin).performClick()
        val alert = login.findViewById<TextView>(R.id.tvLoginIdPwAlert)
        waitFor { alert.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, alert.visibility)
        // The alert only has to contain the loginIdPw string, not equal it, so surrounding text is
        // allowed.
        assertTrue(alert.text.contains(login.getString(R.string.loginIdPw)))
        assertEquals(null, shadowOf(login).nextStartedActivity)
    }

    @Test
    fun googleSignInWithoutThePlayServiceStaysOnLogin() {
        val login = openLogin()
        login.findViewById<View>(R.id.btnGoogle).performClick()
        // the Play services sign-in screen; with no service on this device it answers cancelled
        val signIn = shadowOf(login).nextStartedActivity
        assertTrue(signIn.component?.className.orEmpty().startsWith("com.google.android.gms.auth.api.signin"))
        // A cancelled result with no data intent is handed back by hand. The main looper is then
        // drained so the activity's result handling has run before the checks.
        shadowOf(login).receiveResult(signIn, android.app.Activity.RESULT_CANCELED, null)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(null, shadowOf(login).nextStartedActivity)
        assertTrue(AppContainer.getInstance().sessionToken.get().authToken.isNullOrEmpty())
    }
}
