package jp.co.symetec.teltaria.google

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.di.AppContainer
import app.googlefit2.GoogleFitManager
import app.setting.otherservices.OtherServicesFragment
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.StandInUser
import jp.co.symetec.teltaria.TeltariaMainActivity
import jp.co.symetec.teltaria.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import teltaria.web.LinkHandler

/**
 * J24 Google Fit (the client is a stand-in whose calls fail: no Google service runs here). With the Google Fit app
 * on the device, the other-services list opens the Google Fit setting, which shows
 * it not connected; its connect button starts Google sign-in, and a sign-in that does not complete (no Google
 * account service runs here) leaves it not connected.
 */
@RunWith(AppTestRunner::class)
class GoogleFitSettingActivityTest {
    @Test
    fun connectStartsSignInAndStaysOffWhenSignInDoesNotComplete() {
        StandInUser("fit-${System.nanoTime()}@example.com").logIn()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = GoogleFitManager.packageName })
        val main = Robolectric.buildActivity(TeltariaMainActivity::class.java, Intent(app, TeltariaMainActivity::class.java)).setup().get()
        assertTrue(LinkHandler().handleUrl(main, null, "mealapp://setting_service_connect"))
        ShadowLooper.idleMainLooper()
        val list = main.supportFragmentManager.findFragmentByTag("fragmentSettingChild") as OtherServicesFragment
        list.requireView().findViewById<View>(R.id.btn_google_fit).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(GoogleFitSettingActivity::class.java.name, intent.component?.className)

        val setting = Robolectric.buildActivity(GoogleFitSettingActivity::class.java, intent).setup().get()
        fun shows(id: Int) = shadowOf(setting.findViewById<ImageView>(id).drawable).createdFromResId
        assertEquals(R.drawable.googlefit_no_connect, shows(R.id.connection))
        assertEquals(R.drawable.btn_setting, shows(R.id.btn_connect))

        setting.findViewById<ImageView>(R.id.btn_connect).performClick()
        val signIn = shadowOf(setting).nextStartedActivityForResult
        assertEquals(28, signIn.requestCode)
        shadowOf(setting).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null)
        assertEquals(R.drawable.googlefit_no_connect, shows(R.id.connection))
        assertFalse(AppContainer.getInstance().googleFitConnectFlags.get().isConnected)
    }

    /** The home screen's sync: a Google Fit connection made before that no longer connects is cleared, and home says so. */
    @Test
    fun homeSyncClearsAConnectionGoogleFitNoLongerHonours() {
        StandInUser("fitsync-${System.nanoTime()}@example.com").logIn()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = GoogleFitManager.packageName })
        val flags = AppContainer.getInstance().googleFitConnectFlags.get()
        flags.isConnected = true
        Robolectric.buildActivity(TeltariaMainActivity::class.java, Intent(app, TeltariaMainActivity::class.java)).setup()
        repeat(20) { Thread.sleep(50); ShadowLooper.idleMainLooper() }
        assertFalse(flags.isConnected)
        assertEquals(app.getString(R.string.dialogGoogleFitDisconnected),
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvMessage).text.toString())
    }
}
