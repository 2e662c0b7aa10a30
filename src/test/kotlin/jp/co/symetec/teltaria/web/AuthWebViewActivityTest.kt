package jp.co.symetec.teltaria.web

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import app.config.AppConfig
import app.di.AppContainer
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.StandInUser
import jp.co.symetec.teltaria.TeltariaMainActivity
import jp.co.symetec.teltaria.auth.AuthTesting
import jp.co.symetec.teltaria.auth.AuthTesting.waitFor
import jp.co.symetec.teltaria.auth.GuideActivity
import jp.co.symetec.teltaria.auth.LoginActivity
import jp.co.symetec.teltaria.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J2 web (Apple) sign-in: the login's Apple button, the sign-in page's redirect with its code, the main screen. */
@RunWith(AppTestRunner::class)
class AuthWebViewActivityTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun services() = AuthTesting.bindRealServices()
    }

    @Before
    fun start() = AuthTesting.startProcess()

    @Test
    fun appleSignInOfALinkedUserLeadsToTheMainScreen() {
        val mail = "apple-${System.nanoTime()}@example.com"
        val user = StandInUser(mail).logIn()
        user.call("_stub/link_social?mail=$mail&social_type=3&id=apple-42", null)
        AppContainer.getInstance().sessionToken.get().deleteAll()

        val app = RuntimeEnvironment.getApplication()
        val guide = Robolectric.buildActivity(GuideActivity::class.java, Intent(app, GuideActivity::class.java)).setup().get()
        guide.findViewById<View>(R.id.btnGuideLogin).performClick()
        val login = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(guide).nextStartedActivity).setup().get()
        login.findViewById<View>(R.id.btnApple).performClick()
        var page: Intent? = null
        waitFor { page = shadowOf(login).nextStartedActivity; page != null }
        assertEquals(AuthWebViewActivity::class.java.name, page?.component?.className)

        // the sign-in page (a service not rebuilt here) sends the browser back with the code it gave
        val auth = Robolectric.buildActivity(AuthWebViewActivity::class.java, page).setup().get()
        val webView = auth.findViewById<WebView>(R.id.webview)
        val state = Uri.parse(page!!.getStringExtra("ARG_URL")).getQueryParameter("state")
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, AppConfig.getAppleCallbackUrl() + "?state=$state&code=apple-42")
        waitFor { auth.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(auth).resultCode)

        shadowOf(login).receiveResult(page, shadowOf(auth).resultCode, shadowOf(auth).resultIntent)
        var next: Intent? = null
        waitFor { next = shadowOf(login).nextStartedActivity; next != null }
        assertEquals(TeltariaMainActivity::class.java.name, next?.component?.className)
        assertTrue(!AppContainer.getInstance().sessionToken.get().authToken.isNullOrEmpty())
        assertEquals("3", AppContainer.getInstance().sessionToken.get().socialProvider)
    }
}
