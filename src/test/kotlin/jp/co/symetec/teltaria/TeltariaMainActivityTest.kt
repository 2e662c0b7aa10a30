package jp.co.symetec.teltaria

import android.content.Intent
import android.view.View
import jp.co.symetec.teltaria.auth.SplashActivity
import jp.co.symetec.teltaria.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** J0, J5: a logged-in user opens the app and lands on the main screen with home. */
@RunWith(AppTestRunner::class)
class TeltariaMainActivityTest {
    @Test
    fun loggedInUserLandsOnMainScreenWithHome() {
        StandInUser("main@example.com").logIn()
        val app = RuntimeEnvironment.getApplication()
        val splash = Robolectric.buildActivity(SplashActivity::class.java,
            Intent(Intent.ACTION_MAIN).setClassName(app, SplashActivity::class.java.name)).setup().get()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(TeltariaMainActivity::class.java.name, next.component?.className)
        val main = Robolectric.buildActivity(TeltariaMainActivity::class.java, next).setup().get()
        ShadowLooper.idleMainLooper()
        // home is the first tab, with the week calendar
        assertTrue(main.supportFragmentManager.fragments.any { it is app.home.HomeFragment })
        assertTrue(main.findViewById<View>(R.id.llCal1).isShown)
    }
}
