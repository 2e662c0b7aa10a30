/*
 * Owns the single beacon SDK client, applies its configuration and decides whether monitoring may
 * run. The client is created lazily through the sdk property. isFullyReady gathers every
 * precondition: two stored flags, location and Bluetooth permissions, SDK terms agreement,
 * Bluetooth on, a location provider on, and a logged-in user. configure must run first so the SDK
 * has its listener and settings; tryStart then begins monitoring only when isFullyReady holds.
 * setConnected and setEnabled store a flag and stop monitoring when the result is no longer ready,
 * but never restart it.
 */
package beacon2

import android.app.NotificationChannel
import android.app.NotificationManager
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.location.LocationManager
import app.config.AppConfig
import app.coordination.BbManager
import app.preferences.Prefs
import app.teltaria.util.AuthUtil
import com.facebook.FacebookSdk
import jp.co.symetec.teltaria.App
import jp.co.symetec.teltaria.R

/**
 * ビーコンの検知状態を管理。
 */
class BeaconManager private constructor() {

    /** 位置情報の状態。 */
    enum class LocationState {
        On,
        Off,
        /**
         * Returned when the system location service is not a LocationManager.
         */
        OutOfSupport
    }

    /**
     * Stays null until sdk is first read; tryStart and stop use it to tell whether the client
     * exists without creating it.
     */
    private var client: BbManager? = null

    private val beaconCallback = BeaconCallback()
    private val locationChecker = BeaconPermissionChecker()
    private val pushHandler = PushHandler()

    val sdk: BbManager
        get() {
            if (client == null) {
                client = BbManager.getInstance(FacebookSdk.getApplicationContext())
            }
            return client!!
        }

    val isCokeOnEnabled: Boolean
        get() = Prefs.getBoolean("coke_on_enable")

    val locationState: LocationState
        get() {
            with(FacebookSdk.getApplicationContext().getSystemService(Context.LOCATION_SERVICE)) {
                if (this !is LocationManager) {
                    return LocationState.OutOfSupport
                }
                // Either the GPS or the network provider being enabled counts as On.
                if (isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                    isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                ) {
                    return LocationState.On
                }
                return LocationState.Off
            }
        }

    private val isReadyToStart: Boolean
        get() {
            val app = FacebookSdk.getApplicationContext()
            return (locationChecker.hasLocationPermissions(app) &&
                    locationChecker.hasBluetoothPermissions(
                        app
                    ) &&
                    sdk.isTermsAgreed() &&
                    isBluetoothEnabled &&
                    (locationState == LocationState.On))
        }

    /**
     * False when the device has no Bluetooth adapter, since the null-safe call then yields null.
     */
    val isBluetoothEnabled: Boolean
        get() = BluetoothAdapter.getDefaultAdapter()?.isEnabled == true

    val isFullyReady: Boolean
        get() = (Prefs.getBoolean("coke_on_connected") &&
                Prefs.getBoolean("coke_on_enable") &&
                isReadyToStart && AuthUtil.isLoggedIn())

    fun configure(app: App) {
        sdk.listener = beaconCallback

        // Log出力を有効にするかどうか
        sdk.debugEnabled = true

        // イニシャライズ
        sdk.initialize(AppConfig.apiKey)

        sdk.monitorAll = true

        // アイコンのリソースID
        sdk.majorId = R.drawable.teltaria_app_icon4

        sdk.uuid = app.getString(R.string.app_name)
        sdk.namespace = "自販機連携中"
        sdk.instanceId = "YOUR_APP_ID"
        sdk.setExtraInfo("test", "android")

        // o 対応の通知可能設定
        sdk.setNotificationChannel(
            NotificationChannel(
                app.getString(R.string.notification_channel_id_def),
                app.getString(R.string.notification_channel_name_def),
                NotificationManager.IMPORTANCE_LOW
            )
        )

        // 通知に表示するアイコンリソースID
        sdk.setNotificationSmallIconResId(R.drawable.teltaria_statusbar_icon)

        // Push通知などの識別子。
        sdk.setNotificationGroupKey("YOUR_APP_ID")

        // すべての前提条件を満たしている場合のみ監視開始
        if (!isFullyReady) return

        tryStart()
    }

    /** すべての前提条件を満たし、監視を開始。 */
    fun tryStart(): Boolean {
        // If sdk has never been read, client is null and stop does nothing, so the call simply
        // returns false.
        if (!isFullyReady || client == null) {
            stop()
            return false
        }
        try {
            // The token fetch is asynchronous, and extras held back by an earlier failure are
            // replayed before monitoring starts. Exceptions are printed and true is still
            // returned.
            pushHandler.fetchToken()
            pushHandler.flushPendingExtras()
            sdk.startMonitoring()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return true
    }

    fun stop() {
        if (client != null) {
            sdk.stopMonitoring()
        }
    }

    fun setConnected(b: Boolean) {
        Prefs.putBoolean("coke_on_connected", b)
        // Turning the flag on does not start monitoring; the caller has to call tryStart.
        if (!isFullyReady) stop()
    }

    fun setEnabled(b: Boolean) {
        Prefs.putBoolean("coke_on_enable", b)
        if (!isFullyReady) stop()
    }

    companion object {
        private var instance: BeaconManager? = null

        fun getInstance(): BeaconManager {
            // The instance is created on the first call and reused afterwards.
            return instance ?: run {
                BeaconManager().also {
                    instance = it
                }
            }
        }

        /**
         * Expose the singleton's checker and push handler, creating the singleton if needed.
         */
        val locationChecker: BeaconPermissionChecker
            get() = getInstance().locationChecker
        val pushHandler: PushHandler
            get() = getInstance().pushHandler
    }
}
