package jp.co.symetec.teltaria

import android.content.Intent
import android.view.View
import jp.co.symetec.teltaria.auth.SplashActivity
import jp.co.symetec.teltaria.testing.AppTestRunner
import jp.co.symetec.teltaria.testing.tap
import jp.co.symetec.teltaria.testing.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** J0, J5: a logged-in user opens the app and lands on the main screen with home; the challenge tab keeps the tabs. */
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

        // the challenge tab keeps the tabs; its home tab, and Back from there, lead back to home
        tap(main.findViewById(R.id.tabChallenge))
        waitFor("the challenge tab") { main.supportFragmentManager.fragments.any { it is challenge2.ChallengeFragment && it.isResumed } }
        assertTrue(main.findViewById<View>(R.id.tabHome).isShown)
        tap(main.findViewById(R.id.tabHome))
        waitFor("home") { main.findViewById<View>(R.id.llCal1)?.isShown == true }
        tap(main.findViewById(R.id.tabChallenge))
        waitFor("the challenge tab") { main.supportFragmentManager.fragments.any { it is challenge2.ChallengeFragment && it.isResumed } }
        main.onBackPressedDispatcher.onBackPressed()
        waitFor("home") { main.findViewById<View>(R.id.llCal1)?.isShown == true }
        assertFalse(main.isFinishing)
    }
}
