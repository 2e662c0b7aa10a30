package app.setting.otherservices

import android.content.Intent
import android.os.Looper
import android.view.View
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.StandInUser
import jp.co.symetec.teltaria.TeltariaMainActivity
import jp.co.symetec.teltaria.google.GoogleFitSettingActivity
import jp.co.symetec.teltaria.testing.AppTestRunner
import jp.co.symetec.teltaria.testing.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import teltaria.web.LinkHandler

/** J24: the other-services list that the app's link opens shows Google Fit and Health Connect as this device has them: neither. */
@RunWith(AppTestRunner::class)
class OtherServicesFragmentTest {
    @Test
    fun healthSettingsShowTheirUnavailableState() {
        StandInUser("hs-${System.nanoTime()}@example.com").logIn()
        val app = RuntimeEnvironment.getApplication()
        val main = Robolectric.buildActivity(TeltariaMainActivity::class.java, Intent(app, TeltariaMainActivity::class.java)).setup().get()
        assertTrue(LinkHandler().handleUrl(main, null, "mealapp://setting_service_connect"))
        shadowOf(Looper.getMainLooper()).idle()
        val list = main.supportFragmentManager.findFragmentByTag("fragmentSettingChild") as OtherServicesFragment

        // no Google Fit on this device: the list says so and opens no setting screen
        list.requireView().findViewById<View>(R.id.btn_google_fit).performClick()
        assertEquals(app.getString(R.string.google_fit_not_supported), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(main).peekNextStartedActivity()?.takeIf { it.component?.className == GoogleFitSettingActivity::class.java.name })
        // Health Connect reports itself unavailable here (no platform service): the list hides its row
        assertEquals(View.GONE, list.requireView().findViewById<View>(R.id.btn_healthconnect).visibility)
        // the list made anew, as on the way back to it: a Fitbit tap opens its page once
        main.supportFragmentManager.beginTransaction().detach(list).commitNow()
        main.supportFragmentManager.beginTransaction().attach(list).commitNow()
        list.requireView().findViewById<View>(R.id.btn_fitbit).performClick()
        val opened = mutableListOf<Intent>()
        waitFor("the Fitbit page") { opened += generateSequence { shadowOf(main).nextStartedActivity }; opened.any { it.action == Intent.ACTION_VIEW } }
        assertEquals(1, opened.count { it.action == Intent.ACTION_VIEW })
        // the partner vital-data app is not installed either (nothing handles its link): its row says so
        shadowOf(app).checkActivities(true)
        list.requireView().findViewById<View>(R.id.btn_ixdadex).performClick()
        assertEquals(app.getString(R.string.ixdadex_not_install), ShadowToast.getTextOfLatestToast())
    }
}
