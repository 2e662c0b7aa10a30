package app.coordination

import android.app.Notification
import android.bluetooth.BluetoothAdapter
import android.location.Location
import android.app.NotificationManager
import android.net.ConnectivityManager
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import android.net.NetworkCapabilities
import android.os.Looper
import app.beacon.BbSettingsDao
import app.beacon.CachedBeaconDao
import app.beacon.GeoDao
import app.beacon.SdkConfigDao
import app.beacon.UserStatusDao
import android.content.pm.PackageManager
import beacon2.BeaconManager
import geofence.GeofenceManager
import jp.valnerio.worker.api.beacon.Geofence
import jp.co.symetec.teltaria.App
import beacon2.PushMessagingService
import jp.co.symetec.teltaria.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.net.URL
import java.time.Duration

/** J25: the beacon SDK that App.onCreate configures registers with its server and stores what it answers; pushes reach it. */
/** The user-status test puts WorkManager's test driver in place for the rest of this JVM: it runs last. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(AppTestRunner::class)
class BbManagerTest {

    private fun received() = URL(System.getProperty("teltaria.beaconBaseUrl") + "/_stub/received").readText()

    /**
     * Lets WorkManager's threads and the main looper run until the SDK's server has got [path]; the validated
     * network is told again each time round, as WorkManager may register its network callback late.
     */
    private fun waitFor(path: String): String {
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            received().lines().lastOrNull { it.startsWith(path + "\t") }?.let { return it }
            networkValidated()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(100)
        }
        throw AssertionError("$path never reached the SDK server: " + received())
    }

    /** Lets the SDK authorise its key, waiting until end at most. */
    private fun awaitAuthorized(end: Long) {
        while (UserStatusDao.instance.getUserStatus().apikeyAuthorized != 1 && System.currentTimeMillis() < end) {
            networkValidated()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(100)
        }
    }

    /** The device's network comes up validated, as ConnectivityManager tells WorkManager. */
    private fun networkValidated() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        shadowOf(cm).networkCallbacks.forEach { it.onCapabilitiesChanged(cm.activeNetwork!!, caps) }
    }

    @Test
    fun keyDeviceTokenAndGroupsWorkersStoreWhatTheServerAnswers() {
        networkValidated()
        assertTrue(waitFor("auth_apikey").contains("newdevice=1"))
        val groups = waitFor("get_download_groups")
        val id = BbSettingsDao.instance.getBbSettings().userId
        assertTrue(id > 0)
        assertTrue(groups.contains("userdevice_id=$id"))
        assertEquals(900, SdkConfigDao.getInstance().getSdkConfig().getStatusInterval)

        // Firebase hands the app's messaging service a new token
        val messaging = Robolectric.buildService(PushMessagingService::class.java).create().get()
        messaging.onNewToken("fcm-token-1")
        assertTrue(waitFor("register_device_token").contains("token=fcm-token-1&userdevice_id=$id"))

        // a push of the SDK's server arrives as a Firebase message: its content is posted as a notification
        val content = """{"notification_type": "content", "usergroup_id": 0, "content": {"content_id": 11,
            "content_title": "エリアのお知らせ", "content_msg": "このエリアで使えるクーポンがあります"}}"""
        assertEquals("このエリアで使えるクーポンがあります", shadowOf(postedFrom(messaging, content)).contentText)
    }

    @Test
    fun lookupOfAnUnlistedBeaconSendsWhereItWasSeen() {
        val end = System.currentTimeMillis() + 30_000
        awaitAuthorized(end)
        // the last fix is 5 m across and 3 m up and down at 40 m high; the server lets unlisted beacons be asked about
        UserStatusDao.instance.updateUserStatus(location = Location("gps").apply {
            latitude = 35.681236; longitude = 139.767125; altitude = 40.0; accuracy = 5f; verticalAccuracyMeters = 3f
        })
        SdkConfigDao.getInstance().getSdkConfig().disableUnlistedBeaconInquiries = false
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")
        val record = byteArrayOf(0x02, 0x15) + ByteArray(16) { 0x11 } + byteArrayOf(0, 7, 0, 9, -59)
        beacon.BeaconManager.getOrCreate(RuntimeEnvironment.getApplication()).onBeaconFound2(device, -60, record)
        val asked = waitFor("get_wildcard_beaconinfo")
        val seen = CachedBeaconDao.getOrCreateInstance().getAll().single()
        assertTrue(asked, asked.contains("&alt=40.0&acch=5.0&acca=3.0&timelag=${seen.timelag}&detected_distance=${seen.detectedDistance.toDouble()}&"))
    }

    @Test
    fun monitoredGeofenceKeepsItsAreaGroupThroughTheStartsPrune() {
        // once the key is authorised, the SDK fetches its beacons, groups, contents and geofences
        val end = System.currentTimeMillis() + 30_000
        awaitAuthorized(end)
        BeaconManager.getInstance().sdk.enqueueMonitoringBeacon(0, 1)
        fun area() = GeoDao.getInstance().getGeofence(100)?.groups?.singleOrNull()?.name
        while (area() == null && System.currentTimeMillis() < end) {
            networkValidated()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(100)
        }
        assertEquals("エリア", area())
        // each start of the SDK (BbManager.initialize) prunes the beacons never detected and what only they used;
        // the station square's geofence keeps its area group, and the group its content
        GeoDao.getInstance().deleteNonDetectedBeacons()
        assertEquals("エリア", area())
        assertEquals("エリアのお知らせ", GeoDao.getInstance().getContent(11)?.contentTitle)
    }

    /** Hands [content] to the messaging service as a push of the SDK's server and waits for the one notification. */
    private fun postedFrom(messaging: PushMessagingService, content: String): Notification {
        messaging.onMessageReceived(RemoteMessage(Bundle().apply { putString("valnerio", content) }))
        val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))
        val end = System.currentTimeMillis() + 30_000
        while (notifications.allNotifications.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(100)
        }
        return notifications.allNotifications.single()
    }

    @Test
    fun pushWithAPictureShowsItsThumbnail() {
        // a push whose content has a picture, its thumbnail the right seven eighths of it (the stand-in serves no
        // picture: Robolectric decodes the rich page's body as a 100×100 one)
        val messaging = Robolectric.buildService(PushMessagingService::class.java).create().get()
        val content = """{"notification_type": "content", "usergroup_id": 0, "content": {"content_id": 11,
            "content_title": "エリアのお知らせ", "content_msg": "このエリアで使えるクーポンがあります",
            "content_img_url_android": "${System.getProperty("teltaria.beaconBaseUrl")}/rich/11",
            "content_thumbnail_rect_android": "0.125;0;0.875;1"}}"""
        val posted = postedFrom(messaging, content)
        assertEquals("このエリアで使えるクーポンがあります", shadowOf(posted).contentText)
        assertTrue(posted.getLargeIcon() != null)
    }

    @Test
    fun userStatusWorkerSendsTheStatusOnItsNextPeriod() {
        // the app starts on a device with BLE; WorkManager's test driver stands in for the clock and the network
        val app = RuntimeEnvironment.getApplication() as App
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        val driver = WorkManagerTestInitHelper.getTestDriver(app)!!
        val work = WorkManager.getInstance(app)
        BeaconManager.getInstance().configure(app)
        fun id(name: String) = work.getWorkInfosForUniqueWork(name).get().last().id
        val status = id("jp.valnerio.worker.api.apikey.UserStatusWorker")
        // the status worker's first run comes before the key worker has authorised the key: nothing is sent
        driver.setAllConstraintsMet(status)
        driver.setAllConstraintsMet(id("jp.valnerio.worker.api.apikey.ApiKeyWorker"))
        waitFor("auth_apikey")
        assertFalse(received().contains("get_status\t"))
        // its next period sends the key and stores the status the server answers
        driver.setPeriodDelayMet(status)
        driver.setAllConstraintsMet(status)
        assertTrue(waitFor("get_status").startsWith("get_status\tkey="))
        assertTrue(UserStatusDao.instance.getUserStatus().lastCheckUserStatusTime > 0)
    }

    @Test
    fun stepBackIntoAnEnteredGeofenceDropsItsPendingExit() {
        // the station square's geofence was entered; its user stepped out of it two minutes ago
        val dao = GeoDao.getInstance()
        dao.saveGeofences(mutableListOf(Geofence(100, "駅前", 35.681236, 139.767125, 0.0, 200.0, "")))
        dao.updateGeofenceState(100, true, false, 0, System.currentTimeMillis() - 120_000)
        val geofences = GeofenceManager.getOrCreate(RuntimeEnvironment.getApplication())
        geofences.updateRegionStatus(35.681236, 139.767125, 10f) // back inside
        geofences.updateRegionStatus(35.690000, 139.767125, 10f) // out again: the exit waits its delay anew
        assertFalse(dao.getGeofence(100)!!.notifiedExit)
    }
}
