/*
 * Follows scale sync from the body screen, as home opens it, up to the point where the scale SDK
 * refuses to connect. It stores a paired body-composition MAC in systemFlags and turns on the
 * Bluetooth and location features, permissions, GPS provider and adapter. It then opens home, and
 * BodyInfoActivity from the intent home started. The sync button is found by its text among the
 * Compose semantics nodes, and its click action is invoked directly. The expected dialog message
 * is the SDK's description for ERROR_NOT_INIT_SDK followed by the app's API error text.
 */
package jp.co.symetec.teltaria.search.body

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.compose.ui.semantics.SemanticsActions
import app.body.sdk.SdkErrorCode
import app.di.AppContainer
import app.scale.model.ErrorCode
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.StandInUser
import jp.co.symetec.teltaria.TeltariaMainActivity
import jp.co.symetec.teltaria.testing.AppTestRunner
import jp.co.symetec.teltaria.testing.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/**
 * J23 scale sync from today's weight screen: with a scale paired, the screen offers sync; the sync sheet fetches the
 * profile from the web API and asks the scale SDK to connect, which refuses as not initialised (no vendor config file
 * ships with the app, so the SDK's licence check cannot pass), and the sheet shows the app's error dialog.
 */
@RunWith(AppTestRunner::class)
class WeightFragmentScaleSyncTest {
    @Test
    fun syncFromTheWeightScreenStopsAtTheScaleSdkLicenceCheck() {
        val app = RuntimeEnvironment.getApplication()
        // nanoTime gives a new mail on each run, so no earlier account with the same address is
        // reused.
        StandInUser("scalesync-${System.nanoTime()}@example.com").logIn()
        AppContainer.getInstance().systemFlags.get().setPairedBodyCompositionMac("C0:FF:EE:00:00:02")
        listOf(PackageManager.FEATURE_BLUETOOTH, PackageManager.FEATURE_BLUETOOTH_LE, PackageManager.FEATURE_LOCATION,
            PackageManager.FEATURE_LOCATION_GPS, PackageManager.FEATURE_LOCATION_NETWORK)
            .forEach { shadowOf(app.packageManager).setSystemFeature(it, true) }
        // Granting these up front means no runtime permission request can halt the flow before the
        // SDK call.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // The Bluetooth adapter has to be switched on, not only present.
        app.getSystemService(BluetoothManager::class.java).adapter.enable()

        val main = Robolectric.buildActivity(TeltariaMainActivity::class.java, Intent(app, TeltariaMainActivity::class.java)).setup().get()
        // openBody only records a started intent; the test builds the body screen from it.
        main.openBody()
        val body = Robolectric.buildActivity(BodyInfoActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val screen = BodyInfoActivityTest()
        val sync = app.getString(R.string.button_body_composition_scale_sync)
        // The button is found by its text rather than its position.
        waitFor("the sync button") { screen.nodes(body.window.decorView).any { screen.text(it) == sync } }
        // Only a node carrying both the text and an OnClick action is clicked, because the same
        // text can also sit on a child node that has no click action.
        screen.nodes(body.window.decorView).first { screen.text(it) == sync && it.config.contains(SemanticsActions.OnClick) }
            .config[SemanticsActions.OnClick].action!!.invoke()

        // The two strings are joined with nothing between them, and the dialog must show exactly
        // that text.
        val notInitialised = SdkErrorCode.findByCode(ErrorCode.ERROR_NOT_INIT_SDK.code).description +
            app.getString(R.string.teltariaBodyCompositionAnalyzer_api_error_body_text)
        waitFor("the error dialog") { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals(notInitialised, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
    }
}
