/*
 * Checks the launch path from the manifest to the guide for a user with no session. The launcher
 * query must resolve to the splash screen, the splash must start the guide and finish itself, and
 * the guide's two buttons must start registration and login. Each activity is built from the
 * intent the one before it started, so the checks follow the order the app runs them in.
 */
package jp.co.symetec.teltaria.auth

import android.content.Intent
import android.view.View
import android.widget.TextView
import jp.co.symetec.teltaria.App
import jp.co.symetec.teltaria.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import jp.co.symetec.teltaria.testing.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J0: the app starts from its manifest and a logged-out user lands on the guide. */
@RunWith(AppTestRunner::class)
class SplashActivityTest {
    @Test
    fun loggedOutUserGetsTheGuideWithRegisterAndLogin() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is App)
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // single() fails the test if the launcher intent matches no activity or more than one, so
        // a second launcher entry in the manifest breaks this test.
        val name = app.packageManager.queryIntentActivities(launcher, 0).single().activityInfo.name
        assertEquals(SplashActivity::class.java.name, name)

        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher.setClassName(app, name)).setup().get()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(GuideActivity::class.java.name, next.component?.className)
        assertTrue(splash.isFinishing)

        val guide = Robolectric.buildActivity(GuideActivity::class.java, next).setup().get()
        val register = guide.findViewById<View>(R.id.btnGuideNew)
        val login = guide.findViewById<View>(R.id.btnGuideLogin)
        assertTrue(register.isShown && login.isShown)
        // the guide greets the user in the words its layout gives
        for (id in listOf(R.id.mikiLabel, R.id.welcomeLabel)) assertTrue(guide.findViewById<TextView>(id).run { isShown && text.isNotEmpty() })

        register.performClick()
        assertEquals(
            "jp.co.symetec.teltaria.auth.RegistrationActivity",
            shadowOf(guide).nextStartedActivity.component?.className
        )
        // nextStartedActivity removes each started intent as it is read, so this check sees only
        // the start from the login click and not the one from the register click.
        login.performClick()
        assertEquals("jp.co.symetec.teltaria.auth.LoginActivity", shadowOf(guide).nextStartedActivity.component?.className)
    }
}
