package jp.co.symetec.teltaria.auth

import android.content.Intent
import android.view.View
import android.widget.EditText
import app.config.AppConfig
import app.dailyrecord2.WebUrls
import app.di.AppContainer
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.TeltariaMainActivity
import jp.co.symetec.teltaria.auth.AuthTesting.registerThroughTheApp
import jp.co.symetec.teltaria.auth.AuthTesting.waitFor
import jp.co.symetec.teltaria.testing.AppTestRunner
import jp.co.symetec.teltaria.web.MyWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/**
 * J2 password reset: login's reset link opens the reset page; a login with the password the page
 * mailed opens the reset screen, whose new password is kept and leads to the main screen.
 */
@RunWith(AppTestRunner::class)
class PasswordResetActivityTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun services() = AuthTesting.bindRealServices()
    }

    @Before
    fun start() = AuthTesting.startProcess()

    private fun stand(path: String, form: String? = null): String {
        val c = URL(AppConfig.baseUrl + path).openConnection() as HttpURLConnection
        if (form != null) {
            c.requestMethod = "POST"
            c.doOutput = true
            c.outputStream.use { it.write(form.toByteArray()) }
        }
        return c.inputStream.bufferedReader().readText()
    }

    private fun <T : android.app.Activity> next(from: android.app.Activity, type: Class<T>): T {
        var intent: Intent? = null
        waitFor { intent = shadowOf(from).nextStartedActivity; intent != null }
        assertEquals(type.name, intent?.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    @Test
    fun issuedPasswordLeadsThroughTheResetScreenToMain() {
        val mail = "reset-${System.nanoTime()}@example.com"
        registerThroughTheApp(mail, "secret12")
        val app = RuntimeEnvironment.getApplication()
        val guide = Robolectric.buildActivity(GuideActivity::class.java, Intent(app, GuideActivity::class.java)).setup().get()
        guide.findViewById<View>(R.id.btnGuideLogin).performClick()
        val login = next(guide, LoginActivity::class.java)
        login.findViewById<View>(R.id.btnForget).performClick()
        val page = shadowOf(login).nextStartedActivity
        assertEquals(MyWebViewActivity::class.java.name, page.component?.className)
        assertEquals(WebUrls.passwordPath, page.getStringExtra("url"))
        assertTrue(page.getBooleanExtra("removeSessionCookies", false))

        // the page's form sends the address; the stand-in mails an issued password
        stand("password/", "email=$mail")
        val issued = Regex("\"password\":\"([^\"]+)\"").find(stand("_stub/mailed_password?email=$mail"))!!.groupValues[1]
        login.findViewById<EditText>(R.id.etMail).setText(mail)
        login.findViewById<EditText>(R.id.etPass).setText(issued)
        login.findViewById<View>(R.id.btnLogin).performClick()

        val reset = next(login, PasswordResetActivity::class.java)
        reset.findViewById<EditText>(R.id.etPw1).setText("fresh123")
        reset.findViewById<View>(R.id.btnEntry).performClick()
        var main: Intent? = null
        waitFor { main = shadowOf(reset).nextStartedActivity; main != null }
        assertEquals(TeltariaMainActivity::class.java.name, main?.component?.className)
        assertEquals("fresh123", AppContainer.getInstance().sessionToken.get().password)
        assertTrue(stand("auth/login/2", "id=$mail&password=fresh123").contains("\"init_password\":\"0\""))
    }
}
