/*
 * Checks that the login screen's contact button and d-account button each start an in-app web view
 * activity, and which URL that activity loads. The helper asserts the started Intent's class,
 * builds that activity, lets the main looper run, and reads the web view's last loaded URL.
 */
package jp.co.symetec.teltaria.web

import android.content.Intent
import android.webkit.WebView
import app.dailyrecord2.WebUrls
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.auth.LoginActivity
import jp.co.symetec.teltaria.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** J26: from the login screen, the contact info page and the help page open in the in-app web view. */
@RunWith(AppTestRunner::class)
class MyWebViewActivityTest {
    /**
     * Returns null when the web view has loaded nothing.
     */
    private fun loadedUrl(next: Intent, type: Class<out MyWebViewActivity>): String? {
        assertEquals(type.name, next.component?.className)
        val web = Robolectric.buildActivity(type, next).setup().get()
        // The page load may be posted to the main looper, so it has to run before lastLoadedUrl is
        // read.
        ShadowLooper.idleMainLooper()
        return shadowOf(web.findViewById<WebView>(R.id.webview)).lastLoadedUrl
    }

    @Test
    fun loginScreenOpensInfoAndHelpPagesInTheWebView() {
        val app = RuntimeEnvironment.getApplication()
        val login = Robolectric.buildActivity(LoginActivity::class.java, Intent(app, LoginActivity::class.java)).setup().get()

        login.findViewById<android.view.View>(R.id.btnContact).performClick()
        assertEquals(WebUrls.info3664Path, loadedUrl(shadowOf(login).nextStartedActivity, MyWebViewActivity::class.java))

        login.findViewById<android.view.View>(R.id.btnDAccount).performClick()
        // The !! fails here if the help page loaded no URL.
        val help = loadedUrl(shadowOf(login).nextStartedActivity, HelpWebViewActivity::class.java)!!
        // Only the prefix DAUTH_CONNECT + "1?" is checked, because the query after it is left
        // open; the URL itself becomes the failure message.
        assertTrue(help, help.startsWith(WebUrls.DAUTH_CONNECT + "1?"))
    }
}
