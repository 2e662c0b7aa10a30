/*
 * Drives the scale setting screen. openScaleSetting logs in a fresh user, runs an optional setup
 * step, marks the Bluetooth and location features present, grants permissions, and sets the
 * adapter on or off. It then opens the other-services page from the main screen by deep link,
 * clicks its scale button, and builds the setting activity from the started Intent. The tests tap
 * Compose texts found by their string resources and check the requested permissions and prompts,
 * the latest dialog's message, toasts, the scan sheet fragment, and the stored paired MAC. Several
 * tests compare the dialog message with notInitialised.
 */
package jp.co.symetec.teltaria.yolanda

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import app.body.sdk.AnalyzerDevice
import app.body.sdk.SdkErrorCode
import app.di.AppContainer
import app.extension.fragmentTag
import app.livedata.Event
import app.scale.model.ErrorCode
import app.setting.otherservices.OtherServicesFragment
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.StandInUser
import jp.co.symetec.teltaria.TeltariaMainActivity
import jp.co.symetec.teltaria.search.body.BodyInfoActivity
import jp.co.symetec.teltaria.testing.AppTestRunner
import jp.co.symetec.teltaria.testing.tapComposeText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import teltaria.web.LinkHandler

/**
 * J23: the scale setting, as the other-services list and today's weight screen open it. Connect asks for Bluetooth
 * permissions and to turn Bluetooth on; then it opens the scan sheet, whose pairing ends at the scale SDK's licence
 * check: no vendor config file ships with the app, so the SDK stays uninitialised and the sheet shows the app's error
 * dialog.
 */
@RunWith(AppTestRunner::class)
class TeltariaBodyCompositionAnalyzerSettingActivityTest {
    /**
     * JUnit creates a new test instance for each test, so these properties are computed again for
     * each one.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The expected dialog text is the SDK's description for ERROR_NOT_INIT_SDK directly followed
     * by the app's body text, with no separator between them.
     */
    private val notInitialised = SdkErrorCode.findByCode(ErrorCode.ERROR_NOT_INIT_SDK.code).description +
        app.getString(R.string.teltariaBodyCompositionAnalyzer_api_error_body_text)

    /**
     * Twenty rounds of a 50 ms sleep followed by a main-looper idle, about one second in all, so
     * work finished on other threads can post back and run.
     */
    private fun idle() = repeat(20) { Thread.sleep(50); ShadowLooper.idleMainLooper() }

    /**
     * Searches only this activity's window, then idles so the tap's effects have run before the
     * caller checks them.
     */
    private fun tapText(activity: Activity, text: String) {
        tapComposeText(text, activity)
        idle()
    }

    /**
     * before runs after login and before the screens are built, so it can store state that the
     * setting screen reads when it opens.
     */
    private fun openScaleSetting(bluetoothOn: Boolean, bluetoothGranted: Boolean = true, before: () -> Unit = {}):
        TeltariaBodyCompositionAnalyzerSettingActivity {
        StandInUser("scale-${System.nanoTime()}@example.com").logIn()
        before()
        listOf(PackageManager.FEATURE_BLUETOOTH, PackageManager.FEATURE_BLUETOOTH_LE, PackageManager.FEATURE_LOCATION,
            PackageManager.FEATURE_LOCATION_GPS, PackageManager.FEATURE_LOCATION_NETWORK)
            .forEach { shadowOf(app.packageManager).setSystemFeature(it, true) }
        // Fine location is always granted; the Bluetooth runtime permissions are granted only when
        // bluetoothGranted is true, so a test can start without them.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        if (bluetoothGranted) shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val adapter = app.getSystemService(BluetoothManager::class.java).adapter
        if (bluetoothOn) adapter.enable() else adapter.disable()
        val main = Robolectric.buildActivity(TeltariaMainActivity::class.java, Intent(app, TeltariaMainActivity::class.java)).setup().get()
        // handleUrl must return true for the deep link; the idle after it lets the fragment
        // transaction run before the fragment is looked up.
        assertTrue(LinkHandler().handleUrl(main, null, "mealapp://setting_service_connect"))
        idle()
        // The cast throws if no OtherServicesFragment is held under that tag.
        val list = main.supportFragmentManager.findFragmentByTag("fragmentSettingChild") as OtherServicesFragment
        list.requireView().findViewById<View>(R.id.btn_teltariaBodyCompositionAnalyzer).performClick()
        // The scale button starts the setting for a result; the activity is built from that Intent
        // so it gets the same extras.
        val intent = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(TeltariaBodyCompositionAnalyzerSettingActivity::class.java.name, intent.component?.className)
        // The idle lets the setting's Compose content be ready before a test taps it.
        return Robolectric.buildActivity(TeltariaBodyCompositionAnalyzerSettingActivity::class.java, intent).setup().get()
            .also { idle() }
    }

    /** Connect asks for what is missing, one step at a time, and goes on from each answer to the pairing sheet. */
    @Test
    fun connectAsksForBluetoothPermissionsThenToTurnBluetoothOn() {
        val setting = openScaleSetting(bluetoothOn = false, bluetoothGranted = false)
        tapText(setting, app.getString(R.string.teltariaBodyCompositionAnalyzer_connect))
        val request = shadowOf(setting).lastRequestedPermission
        // Exactly these three permissions must be requested, in this order.
        assertEquals(listOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_ADVERTISE), request.requestedPermissions.toList())
        // The permissions are granted on the application before the result is delivered, so any
        // later check by the screen also finds them granted.
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        // Robolectric does not answer permission requests, so the result is delivered by hand,
        // with every permission marked granted.
        setting.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })

        // After the permissions, the screen's next step is the system prompt to turn Bluetooth on,
        // started for a result.
        val prompt = shadowOf(setting).nextStartedActivityForResult
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, prompt.intent.action)
        // The adapter is turned on before the OK result arrives, so the screen finds Bluetooth on
        // when it goes on from the prompt.
        app.getSystemService(BluetoothManager::class.java).adapter.enable()
        shadowOf(setting).receiveResult(prompt.intent, Activity.RESULT_OK, null)
        idle()
        // the pairing sheet ran (and met the licence check, as below)
        assertEquals(notInitialised, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
    }

    @Test
    fun pairingStopsAtTheScaleSdkLicenceCheck() {
        // With Bluetooth on and the permissions granted by default, connect goes straight to the
        // pairing sheet.
        val setting = openScaleSetting(bluetoothOn = true)
        tapText(setting, app.getString(R.string.teltariaBodyCompositionAnalyzer_connect))
        idle()
        // the SDK refuses the scan as not initialised, and the sheet shows that in the app's dialog
        assertEquals(notInitialised, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        // Once the error is shown, no scan sheet fragment is left under its tag.
        assertNull(setting.supportFragmentManager.findFragmentByTag(ScanSheetFragment::class.java.fragmentTag()))
        // The paired MAC stays empty because the pairing never got through.
        assertEquals("", AppContainer.getInstance().systemFlags.get().getPairedBodyCompositionMacValue())
    }

    @Test
    fun todaysWeightScreenOpensTheScaleSetting() {
        // This test does not use openScaleSetting; it reaches the setting from the body info
        // screen instead.
        StandInUser("scaleweight-${System.nanoTime()}@example.com").logIn()
        val main = Robolectric.buildActivity(TeltariaMainActivity::class.java, Intent(app, TeltariaMainActivity::class.java)).setup().get()
        main.openBody()
        val bodyIntent = shadowOf(main).nextStartedActivity
        val body = Robolectric.buildActivity(BodyInfoActivity::class.java, bodyIntent).setup().get()
        idle()
        tapText(body, app.getString(R.string.button_body_composition_scale_connect))
        val intent = shadowOf(body).nextStartedActivityForResult.intent
        assertEquals(TeltariaBodyCompositionAnalyzerSettingActivity::class.java.name, intent.component?.className)
        // The default is true, so the result is false only if the Intent holds KEY_FROM_SETTING
        // set to false.
        assertEquals(false, intent.getBooleanExtra("KEY_FROM_SETTING", true))
        // No assertion follows: this only checks that the setting builds from that Intent without
        // throwing.
        Robolectric.buildActivity(TeltariaBodyCompositionAnalyzerSettingActivity::class.java, intent).setup()
    }

    /** A pairing's toast (the SDK's answer, which its licence check keeps from coming here, is posted as it posts it) shows once, not again when the screen turns. */
    @Test
    fun aPairingIsToldOnceThoughTheScreenTurns() {
        StandInUser("scaleturn-${System.nanoTime()}@example.com").logIn()
        // Built with Robolectric's default Intent; no deep link or prior screen is involved.
        val setting = Robolectric.buildActivity(TeltariaBodyCompositionAnalyzerSettingActivity::class.java).setup()
        // The view model comes from the activity's own ViewModelStore, which keeps the same
        // instance across recreate().
        val scan = ViewModelProvider(setting.get(), BodyCompositionScanViewModel.BodyCompositionScanViewModelFactory())[BodyCompositionScanViewModel::class.java]
        (scan.pairingResultLiveData as MutableLiveData).value = Event(AnalyzerDevice("C0:FF:EE:00:00:02", "scale", "scale"))
        idle()
        // Exactly one toast after the single posted pairing.
        assertEquals(1, ShadowToast.shownToastCount())
        // The recreated screen observes again and LiveData gives it the same last value; the count
        // stays at 1 only if that repeat makes no toast.
        setting.recreate()
        idle()
        assertEquals(1, ShadowToast.shownToastCount())
    }

    /** A scale paired before (pairing itself cannot pass the SDK's licence check here) is forgotten from the setting. */
    @Test
    fun disconnectForgetsThePairedScale() {
        // Stores a paired MAC after login and before the setting opens, so the screen starts in
        // the connected state and offers disconnect.
        val setting = openScaleSetting(bluetoothOn = true) {
            AppContainer.getInstance().systemFlags.get().setPairedBodyCompositionMac("C0:FF:EE:00:00:01")
        }
        tapText(setting, app.getString(R.string.teltariaBodyCompositionAnalyzer_disconnect))
        // Disconnect leaves the stored MAC as an empty string.
        assertEquals("", AppContainer.getInstance().systemFlags.get().getPairedBodyCompositionMacValue())
        assertEquals(app.getString(R.string.teltariaBodyCompositionAnalyzer_disconnected), ShadowToast.getTextOfLatestToast())
        // the screen offers to connect again
        tapText(setting, app.getString(R.string.teltariaBodyCompositionAnalyzer_connect))
        // After disconnect, connect runs again and meets the same licence error.
        assertEquals(notInitialised, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
    }
}
