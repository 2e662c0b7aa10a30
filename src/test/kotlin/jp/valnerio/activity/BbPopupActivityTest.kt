package jp.valnerio.activity

import android.Manifest
import android.app.NotificationManager
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import app.coordination.BbManager
import com.google.android.gms.location.Geofence
import jp.valnerio.receiver.GeofencingBroadcastReceiver
import androidx.work.WorkManager
import app.beacon.GeoDao
import app.preferences.Prefs
import beacon2.BeaconManager
import jp.co.symetec.teltaria.App
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.TeltariaMainActivity
import jp.co.symetec.teltaria.auth.AuthTesting
import jp.co.symetec.teltaria.auth.RegistrationActivity
import jp.co.symetec.teltaria.auth.RegistrationMailPasswordFragment
import jp.co.symetec.teltaria.auth.SplashActivity
import jp.co.symetec.teltaria.testing.AppTestRunner
import jp.co.symetec.teltaria.testing.texts
import jp.co.symetec.teltaria.testing.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.net.URL
import java.time.Duration

/**
 * J25: a known beacon seen by the scan makes the SDK post its content; tapping it opens the pop-up. On the same
 * device the send log goes out, the send limit stops a second push of that content, a geofence entry posts its own (whose rich page a tap opens), and Bluetooth going
 * off stops the monitoring.
 */
@RunWith(AppTestRunner::class)
class BbPopupActivityTest {

    private val UUID = "48534442-4C45-4144-80C0-1800FFFFFFFF"
    private val context = RuntimeEnvironment.getApplication()

    private fun received() = URL(System.getProperty("teltaria.beaconBaseUrl") + "/_stub/received").readText()

    /** An iBeacon advertisement as the radio delivers it: flags, then Apple's manufacturer data. */
    private fun iBeacon(uuid: String, major: Int, minor: Int): ScanResult {
        val id = uuid.replace("-", "").chunked(2).map { it.toInt(16).toByte() }
        val bytes = byteArrayOf(2, 1, 6, 0x1A, 0xFF.toByte(), 0x4C, 0, 2, 0x15) + id +
            byteArrayOf((major shr 8).toByte(), major.toByte(), (minor shr 8).toByte(), minor.toByte(), (-59).toByte())
        val record = ScanRecord::class.java.getMethod("parseFromBytes", ByteArray::class.java).invoke(null, bytes) as ScanRecord
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")
        return ScanResult(device, record, -50, System.nanoTime())
    }

    @Test
    fun knownBeaconPostsItsContentAndTheTapOpensThePopup() {
        // a device with BLE, Bluetooth and location on, the network up and the permissions given
        shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON)
        shadowOf(context.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.POST_NOTIFICATIONS)
        val cm = context.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        shadowOf(cm).networkCallbacks.forEach { it.onCapabilitiesChanged(cm.activeNetwork!!, caps) }

        // the app starts again on this device, the user logs in and agrees to the SDK's terms
        BeaconManager.getInstance().configure(context as App)
        // a user signs up by mail with the code of a group that has the beacon service, linked to it on the group
        // screen (regData as its result leaves it); the auth-code step logs in and hands the link to the SDK's facade
        val reg = Robolectric.buildActivity(RegistrationActivity::class.java, Intent(context, RegistrationActivity::class.java)).setup().get()
        reg.regData.apply {
            sex = "2"; height = "160"; weight = "55"; birthday = "19900101"; name = "hana"
            pcode1 = "VM0001"; pcode2 = "0001"; isCokeOnConnected = true
        }
        fun step() = reg.supportFragmentManager.findFragmentById(R.id.fragment)?.view
        reg.showFragment(RegistrationMailPasswordFragment(), false)
        waitFor("mail step") { step()?.findViewById<EditText>(R.id.etMail) != null }
        step()!!.findViewById<EditText>(R.id.etMail).setText("beacon@example.com")
        step()!!.findViewById<EditText>(R.id.etPass).setText("secret1")
        step()!!.findViewById<View>(R.id.btnNext).performClick()
        waitFor("auth-code step") { step()?.findViewById<EditText>(R.id.etCode) != null }
        step()!!.findViewById<EditText>(R.id.etCode).setText(AuthTesting.mailedNumber("beacon@example.com"))
        step()!!.findViewById<View>(R.id.btnNext).performClick()
        waitFor("sign-up") { app.teltaria.util.AuthUtil.isLoggedIn() }
        BeaconManager.getInstance().sdk.confirmTermsOfUse(true, true, false, null)
        // (the sign-up has gone on to the plan wizard before)
        val terms = generateSequence { shadowOf(context).nextStartedActivity }.first { it.component?.className == BbTermsActivity::class.java.name }
        Robolectric.buildActivity(BbTermsActivity::class.java, terms).setup().get()
            .findViewById<Button>(R.id.bb_terms_agree).performClick()
        // the login answer turned the group's service on
        assertTrue(Prefs.getBoolean("coke_on_enable") && Prefs.getBoolean("coke_on_connected"))
        // the beacons are fetched again after the download groups have replaced the stored groups
        waitFor("download groups") { received().contains("get_download_groups") }
        BeaconManager.getInstance().sdk.enqueueMonitoringBeacon(0, 1)
        waitFor("monitoring beacons") {
            GeoDao.getInstance().findBeacon(UUID, 100, 1, "00:11:22:33:44:55", 0.0, 0.0)?.groups?.isNotEmpty() == true
        }
        assertTrue(BeaconManager.getInstance().isFullyReady)
        // the facade asks for the push token and starts the monitoring
        assertTrue(BeaconManager.getInstance().tryStart())
        waitFor("monitoring") { BbManager.getInstance(context).isMonitoring() }

        // the send-limit check that the beacon update started has ended
        val limits = WorkManager.getInstance(context)
        waitFor("send-limit check") {
            limits.getWorkInfosForUniqueWork("jp.valnerio.worker.api.ContentSendLimitWorker").get().all { it.state.isFinished }
        }
        val scan = shadowOf(BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner)
        assertTrue(scan.activeScans.isNotEmpty())
        beacon.BeaconManager.getOrCreate(context).createScanPendingIntent().send(context, 0, Intent().putParcelableArrayListExtra(
            BluetoothLeScanner.EXTRA_LIST_SCAN_RESULT, arrayListOf(iBeacon(UUID, 100, 1))))
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
        waitFor("notification") { notifications.allNotifications.isNotEmpty() }
        val posted = notifications.allNotifications.single()
        assertEquals("近くの自販機でキャンペーン中です", shadowOf(posted).contentText)
        // the send-log worker sends the SDK's log of the beacon's entry, marked notified
        waitFor("beacon log") { received().lines().any { it.startsWith("send_logs\t") && it.contains("\"notified\":1") && it.contains("\"beacon_id\":1000") } }

        posted.contentIntent.send()
        val splash = Robolectric.buildActivity(SplashActivity::class.java, shadowOf(context).nextStartedActivity).setup().get()
        Robolectric.buildActivity(TeltariaMainActivity::class.java, shadowOf(splash).nextStartedActivity).setup()
        val popup = shadowOf(context).nextStartedActivity
        assertEquals(BbPopupActivity::class.java.name, popup.component?.className)
        val shown = Robolectric.buildActivity(BbPopupActivity::class.java, popup).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = shown.supportFragmentManager.findFragmentByTag("POPUP") as androidx.fragment.app.DialogFragment
        assertTrue(texts(dialog.requireDialog().window!!.decorView).contains("近くの自販機でキャンペーン中です"))

        // the send limit (content 10 may be pushed once): once the PUSH log has reached the server, the next vending
        // machine of the same group is seen, and the limit check stops a second notification
        waitFor("push log") { received().lines().any { it.startsWith("send_logs\t") && it.contains("\"log_category\":0") } }
        val shown1 = notifications.allNotifications.size
        val scanned = beacon.BeaconManager.getOrCreate(context).createScanPendingIntent()
        val checks = received().lines().count { it.startsWith("check_content_send_limit\t") }
        scanned.send(context, 0, Intent().putParcelableArrayListExtra(
            BluetoothLeScanner.EXTRA_LIST_SCAN_RESULT, arrayListOf(iBeacon(UUID, 100, 2))))
        waitFor("second send-limit check") {
            received().contains("\"beacon_id\":1001") &&
                received().lines().count { it.startsWith("check_content_send_limit\t") } > checks &&
                limits.getWorkInfosForUniqueWork("jp.valnerio.worker.api.ContentSendLimitWorker").get().all { it.state.isFinished }
        }
        // the finished check reaches the SDK's observer through LiveData a moment later
        val settled = System.currentTimeMillis() + 3_000
        while (System.currentTimeMillis() < settled && notifications.allNotifications.size == shown1) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(100)
        }
        assertEquals(shown1, notifications.allNotifications.size)

        // the user walks into the station square's geofence, as Play services' location delivers the transition to
        // the SDK's receiver: the area's content is notified
        val fence = Geofence.Builder().setRequestId("100").setCircularRegion(35.681236, 139.767125, 200f)
            .setExpirationDuration(Geofence.NEVER_EXPIRE).setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER).build()
        val parcel = Parcel.obtain().also { (fence as Parcelable).writeToParcel(it, 0) }
        context.sendBroadcast(Intent(context, GeofencingBroadcastReceiver::class.java)
            .setAction("jp.valnerio.receiver.GeofencingBroadcastReceiver.action.PROCESS_UPDATES")
            .putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_ENTER)
            .putExtra("com.google.android.location.intent.extra.geofence_list", arrayListOf(parcel.marshall())))
        parcel.recycle()
        waitFor("area notification") {
            notifications.allNotifications.any { shadowOf(it).contentText == "このエリアで使えるクーポンがあります" }
        }
        // the area's content has a rich page: its tap opens it in the SDK's web view
        notifications.allNotifications.first { shadowOf(it).contentText == "このエリアで使えるクーポンがあります" }.contentIntent.send()
        val again = Robolectric.buildActivity(SplashActivity::class.java, shadowOf(context).nextStartedActivity).setup().get()
        Robolectric.buildActivity(TeltariaMainActivity::class.java, shadowOf(again).nextStartedActivity).setup()
        val rich = shadowOf(context).nextStartedActivity
        assertEquals(BbRichPushActivity::class.java.name, rich.component?.className)
        assertTrue(rich.extras.toString(), rich.extras!!.keySet().any { rich.extras!!.get(it).toString().endsWith("/rich/11") })

        // Bluetooth goes off: the system tells the SDK's receiver, and the facade no longer counts the device ready,
        // so starting again stops the monitoring instead
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_OFF)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        context.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
            .putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, BluetoothAdapter.STATE_TURNING_OFF)
            .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(BeaconManager.getInstance().tryStart())
        assertFalse(BbManager.getInstance(context).isMonitoring())
    }

    @Test
    fun richPageLinkThatNoAppOpensClosesThePage() {
        // the rich page links to a mail address, and no app on the device handles mail
        shadowOf(context).checkActivities(true)
        val rich = Robolectric.buildActivity(BbRichPushActivity::class.java, Intent(context, BbRichPushActivity::class.java)
            .putExtra(BbRichPushActivity.Companion.IntentKey.CONTENT_RICH_URL.key, System.getProperty("teltaria.beaconBaseUrl") + "/rich/11"))
            .setup().get()
        val web = rich.findViewById<WebView>(R.id.bb_rich_push_web_view)
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "mailto:info@example.com"))
        assertTrue(rich.isFinishing)
    }
}
