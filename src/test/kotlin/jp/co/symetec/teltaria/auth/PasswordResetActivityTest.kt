package jp.co.symetec.teltaria.auth

import android.content.Intent
import android.view.View
import android.widget.EditText
import app.dailyrecord2.WebUrls
import app.di.AppContainer
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.StandInUser
import jp.co.symetec.teltaria.TeltariaMainActivity
import jp.co.symetec.teltaria.auth.AuthTesting.waitFor
import jp.co.symetec.teltaria.testing.AppTestRunner
import jp.co.symetec.teltaria.web.MyWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J2 password reset: login's reset link opens the reset page; the new password set on the reset screen logs in. */
@RunWith(AppTestRunner::class)
class PasswordResetActivityTest {
    @Before
    fun start() = AuthTesting.startProcess()

    @Test
    fun resetLinkOpensTheResetPageAndTheNewPasswordLogsIn() {
        val app = RuntimeEnvironment.getApplication()
        val guide = Robolectric.buildActivity(GuideActivity::class.java, Intent(app, GuideActivity::class.java)).setup().get()
        guide.findViewById<View>(R.id.btnGuideLogin).performClick()
        val login = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(guide).nextStartedActivity).setup().get()
        login.findViewById<View>(R.id.btnForget).performClick()
        val page = shadowOf(login).nextStartedActivity
        assertEquals(MyWebViewActivity::class.java.name, page.component?.className)
        assertEquals(WebUrls.passwordPath, page.getStringExtra("url"))
        assertTrue(page.getBooleanExtra("removeSessionCookies", false))

        val mail = "reset-${System.nanoTime()}@example.com"
        val user = StandInUser(mail).logIn()
        val reset = Robolectric.buildActivity(PasswordResetActivity::class.java, Intent(app, PasswordResetActivity::class.java)).setup().get()
        reset.findViewById<EditText>(R.id.etPw1).setText("fresh123")
        reset.findViewById<View>(R.id.btnEntry).performClick()
        var next: Intent? = null
        waitFor { next = shadowOf(reset).nextStartedActivity; next != null }
        assertEquals(TeltariaMainActivity::class.java.name, next?.component?.className)
        assertEquals("fresh123", AppContainer.getInstance().sessionToken.get().password)
        assertTrue(user.call("auth/login/2", "id=$mail&password=fresh123").contains("token"))
    }
}
