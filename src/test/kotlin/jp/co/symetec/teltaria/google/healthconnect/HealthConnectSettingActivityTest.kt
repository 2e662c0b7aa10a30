package jp.co.symetec.teltaria.google.healthconnect

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import app.setting.otherservices.OtherServicesFragment
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.StandInUser
import jp.co.symetec.teltaria.TeltariaMainActivity
import jp.co.symetec.teltaria.testing.AppTestRunner
import jp.co.symetec.teltaria.testing.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import teltaria.web.LinkHandler

/**
 * J24 Health Connect setting. Health Connect is a host that can't run here: with no Health Connect service on the
 * device (Robolectric's SDK 35) the other-services list hides its row (the code's unavailable path; "not installed"
 * is only reported below SDK 34). With the service present (the host stands in as a bare system service) the row
 * opens the setting screen, which shows it not connected with its connect button; connect asks for the app's health
 * permissions (runtime permissions from SDK 34), and after the third refusal in a row the screen offers the host's
 * settings instead.
 */
@RunWith(AppTestRunner::class)
class HealthConnectSettingActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun otherServices(): Pair<TeltariaMainActivity, View> {
        val main = Robolectric.buildActivity(TeltariaMainActivity::class.java, Intent(app, TeltariaMainActivity::class.java)).setup().get()
        LinkHandler().handleUrl(main, null, "mealapp://setting_service_connect")
        ShadowLooper.idleMainLooper()
        val list = main.supportFragmentManager.findFragmentByTag("fragmentSettingChild") as OtherServicesFragment
        return main to list.requireView().findViewById(R.id.btn_healthconnect)
    }

    @Test
    fun connectAsksForPermissionsAndOffersTheHostsSettingsAfterRefusals() {
        StandInUser("hc-${System.nanoTime()}@example.com").logIn()
        assertEquals(View.GONE, otherServices().second.visibility)

        shadowOf(app).setSystemService("healthconnect", Any())
        val (main, row) = otherServices()
        assertEquals(View.VISIBLE, row.visibility)
        row.performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(HealthConnectSettingActivity::class.java.name, intent.component?.className)
        val screen = Robolectric.buildActivity(HealthConnectSettingActivity::class.java, intent).setup()
        val setting = screen.get()
        fun shown(id: Int) = setting.findViewById<View>(id).visibility == View.VISIBLE
        waitFor("the connect button") { shown(R.id.healthconnect_connect) }
        assertEquals(R.drawable.healthconnect_no_connect,
            shadowOf(setting.findViewById<ImageView>(R.id.healthconnect_connection_status).drawable).createdFromResId)
        assertEquals(listOf(false, false), listOf(shown(R.id.healthconnect_install), shown(R.id.healthconnect_disconnect)))

        repeat(3) { refusal ->
            setting.findViewById<View>(R.id.healthconnect_connect).performClick()
            val request = shadowOf(setting).nextStartedActivityForResult
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.intent.action)
            shadowOf(setting).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
            ShadowLooper.idleMainLooper()
            assertEquals(refusal == 2, ShadowAlertDialog.getLatestAlertDialog() != null)
        }
        assertEquals(app.getString(R.string.healthconnect_open_setting_description),
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        // a recreated screen does not offer the settings again
        val offer = ShadowAlertDialog.getLatestAlertDialog()
        offer.dismiss()
        screen.recreate()
        ShadowLooper.idleMainLooper()
        assertSame(offer, ShadowAlertDialog.getLatestAlertDialog())
    }
}
