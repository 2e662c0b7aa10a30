/*
 * Walks a screen through the prerequisites for Bluetooth LE scanning in a fixed order: device
 * features, location permission, Bluetooth runtime permissions, the Bluetooth adapter being on,
 * then a location provider being on. checkAndRequest stops at the first unmet step, starts the
 * matching permission request, system enable screen or settings dialog, and returns Progress. The
 * caller must then pass its activity-result request code to handleActivityResult and its
 * permission callback to onPermissionResult. Both re-run checkAndRequest against the fragment or
 * activity remembered in two weak references. Complete comes back only once every step passes.
 */
package jp.co.symetec.teltaria.yolanda

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.provider.Settings
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.facebook.FacebookSdk
import io.Logger
import java.lang.ref.WeakReference
import jp.co.symetec.teltaria.R
import permission.PermissionHelper
import app.screen.ScreenCode
import app.teltaria.util.ShareUtil

object BluetoothLocationHelper {

    /**
     * Host remembered by checkAndRequest for the later callbacks; at most one of activityRef and
     * fragmentRef holds a value at a time, and the weak reference does not keep a finished screen
     * alive.
     */
    private var activityRef = WeakReference<FragmentActivity?>(null)
    private var fragmentRef = WeakReference<Fragment?>(null)

    fun hasBluetoothPermissions(context: Context): Boolean {
        // Below Android 12 (API 31) the three runtime Bluetooth permissions do not exist, so true
        // is returned without asking PermissionHelper.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PermissionHelper.hasPermissions(
                context,
                listOf(
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_ADVERTISE
                ),
            )
        } else {
            true
        }
    }

    /**
     * Only fine location is checked, the same single permission that getLocationPermissions
     * requests.
     */
    fun hasLocationPermission(context: Context) =
        PermissionHelper.hasPermissions(context, listOf(Manifest.permission.ACCESS_FINE_LOCATION))

    enum class GpsState {
        On,
        Off,
        OutOfSupport
    }

    /**
     * hasRequiredFeatures デバイスが必要な機能をサポートしているかどうかをチェック
     */
    private fun hasRequiredFeatures(context: Context): Boolean {
        // Every missing feature is logged, not only the first, so the log shows the full set a
        // device lacks; any one missing makes the result false.
        with(context.packageManager) {

            var isOK = true

            if (!hasSystemFeature(PackageManager.FEATURE_BLUETOOTH)) {
                Logger.log("This feature is not supported : FEATURE_BLUETOOTH")
                isOK = false
            }
            if (!hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                Logger.log("This feature is not supported : FEATURE_BLUETOOTH_LE")
                isOK = false
            }
            if (!hasSystemFeature(PackageManager.FEATURE_LOCATION_NETWORK)) {
                Logger.log("This feature is not supported : FEATURE_LOCATION_NETWORK")
                isOK = false
            }
            if (!hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)) {
                Logger.log("This feature is not supported : FEATURE_LOCATION_GPS")
                isOK = false
            }
            if (!hasSystemFeature(PackageManager.FEATURE_LOCATION)) {
                Logger.log("This feature is not supported : FEATURE_LOCATION")
                isOK = false
            }
            return isOK
        }

    }

    /**
     * ロケーション設定状態を取得する
     *
     * @return GpsState.On, GpsState.Off or GpsState.OutOfSupport
     */
    private fun getLocationState(): GpsState {
        // Uses the application context from FacebookSdk rather than a passed-in context, so no
        // host is needed; a null or non-LocationManager service counts as OutOfSupport.
        val service =
            FacebookSdk.getApplicationContext().getSystemService(Context.LOCATION_SERVICE)
                as? LocationManager ?: return GpsState.OutOfSupport
        val isGPSEnabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER)
        // Either provider counts: GPS off with network on still gives On, and only both off gives
        // Off.
        return if (isGPSEnabled || service.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) GpsState.On else GpsState.Off
    }

    /**
     * Bluetooth の有効状態を取得する。
     *
     * @return 有効ならTrue (有効化されているか否か)
     */
    private fun isBluetoothEnabled(): Boolean {
        // A device with no default adapter reads as disabled rather than unsupported.
        return BluetoothAdapter.getDefaultAdapter()?.isEnabled ?: false
    }

    /**
     * 位置情報の設定画面を開く
     */
    private fun openLocationSettings(
        fragment: Fragment?,
        targetActivity: FragmentActivity,
        di: DialogInterface,
        i: Int
    ) {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        // The fragment receives the result when one was resolved, otherwise the activity; the GPS
        // request code is what handleActivityResult later matches.
        fragment?.startActivityForResult(intent, ScreenCode.GPS.requestCode)
            ?: targetActivity.startActivityForResult(intent, ScreenCode.GPS.requestCode)
    }

    /**
     * パーミッション不足の時、リクエストする
     */
    private fun requestPermissions(fragment: Fragment?, activity: Activity, ss: Array<String>) {
        // Request code 1 is the value onPermissionResult checks for; changing one without the
        // other sends the callback to its Error path.
        fragment?.requestPermissions(ss, 1) ?: ActivityCompat.requestPermissions(
            activity,
            ss,
            1
        )
    }

    /**
     * Returns the location permissions to request.
     */
    private fun getLocationPermissions(): Array<String> {
        return arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /**
     * Returns null below Android 12, where hasBluetoothPermissions is always true, so
     * checkAndRequest never reaches its null branch there.
     */
    @VisibleForTesting
    fun getBluetoothPermissions(): Array<String>? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayOf(
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_ADVERTISE,
            )
        } else {
            return null
        }
    }

    /**
     * Maps a returned request code back onto the check: if the enable screen left Bluetooth on, or
     * the settings screen left a location provider on, the whole check restarts from the top with
     * the remembered host; otherwise, or for any other code, the result is Error.
     */
    fun handleActivityResult(i: Int): CheckResult {
        if (i == ScreenCode.BLUETOOTH.requestCode) {
            when {
                isBluetoothEnabled() -> {
                    Logger.log("BT:ON")
                    // A collected host makes both get() calls null, and checkAndRequest then
                    // returns Error.
                    return checkAndRequest(
                        activityRef.get(),
                        fragmentRef.get()
                    )
                }
                else -> Logger.log("BT:OFF")
            }
        }
        if (i == ScreenCode.GPS.requestCode) {
            when {
                getLocationState() == GpsState.On -> {
                    Logger.log("GPS:ON")
                    return checkAndRequest(
                        activityRef.get(),
                        fragmentRef.get()
                    )
                }
                else -> Logger.log("GPS:OFF")
            }
        }
        return CheckResult.Error
    }

    /**
     * リクエストに対するアクセス許可のリザルト
     *
     */
    fun onPermissionResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ): CheckResult {
        // Only code 1 is handled, matching requestPermissions; any other code falls through to
        // Error.
        if (1 == requestCode) {
            val activity = resolveActivity()
            // The out-projected permissions array is copied into an Array<String> for
            // PermissionHelper.
            val result = PermissionHelper.resolveResult(
                activity,
                permissions.toList().toTypedArray(),
                grantResults,
            )
            when (result) {
                PermissionHelper.PermissionResult.Granted -> {
                    Logger.log("許可された")
                    return checkAndRequest(
                        activityRef.get(),
                        fragmentRef.get()
                    )
                }
                PermissionHelper.PermissionResult.NotAskAgain -> {
                    Logger.log("拒否された:今後表示しない")
                    // ユーザーが以前、許可を拒否し、[今後、このダイアログを表示しない]のチェックを入れていた場合の動作
                    var errorMessage = R.string.dialogPermissionErrorBeacon
                    // A set containing BLUETOOTH_CONNECT came from the Bluetooth request and gets
                    // the Bluetooth message; the location request keeps the default one.
                    if (Manifest.permission.BLUETOOTH_CONNECT in permissions) {
                        errorMessage = R.string.dialogPermissionErrorBlueTooth
                    }
                    // After the dialog is shown the method still returns Error, so the caller sees
                    // the check as stopped.
                    val builder = ShareUtil.createPermissionErrorDialog(
                        resolveActivity(),
                        errorMessage,
                        null
                    )
                    builder.setTitle(R.string.teltariaBodyCompositionAnalyzer_setting_title)
                        .show()
                }
                PermissionHelper.PermissionResult.Denial -> Logger.log("拒否された")
            }
        }
        return CheckResult.Error
    }

    /**
     * Falls back to the fragment's activity when the stored activity is gone or finishing; since
     * checkAndRequest stores only one reference, this is how a fragment host yields its activity.
     */
    private fun resolveActivity(): FragmentActivity? {
        val activity = activityRef.get()
        if (null == activity || activity.isFinishing) {
            val fragment = resolveFragment()
            return fragment?.activity
        }
        return activity
    }

    private fun resolveFragment(): Fragment? {
        val fragment = fragmentRef.get()
        // A detached, removing or state-saved fragment is treated as absent; with only the
        // fragment stored, resolveActivity then also gives null.
        if (null == fragment || fragment.isDetached || fragment.isRemoving || fragment.isStateSaved) {
            return null
        }
        return fragment
    }

    /**
     * Progress means a request, system screen or dialog was started and the answer arrives later
     * through handleActivityResult or onPermissionResult.
     */
    enum class CheckResult {
        Complete,
        Progress,
        Error,
        OutOfSupport
    }

    @SuppressLint("MissingPermission")
    fun checkAndRequest(activity: FragmentActivity?, fragment: Fragment?): CheckResult {
        // Both references are cleared before storing, so a host from an earlier call never
        // survives; when both arguments are given, the fragment wins.
        activityRef = WeakReference(null)
        fragmentRef = WeakReference(null)

        if (fragment != null) {
            fragmentRef = WeakReference(fragment)
        } else if (activity != null) {
            activityRef = WeakReference(activity)
        }
        val resolvedFragment = resolveFragment()
        // A valid fragment supplies its activity; otherwise the stored activity is used, and if
        // neither resolves the check ends with Error.
        val resolvedActivity = if (resolvedFragment == null) {
            resolveActivity() ?: return CheckResult.Error
        } else {
            resolvedFragment.activity
        } ?: return CheckResult.Error

        // BLE非対応の端末の場合
        if (!hasRequiredFeatures(resolvedActivity)) {
            return CheckResult.OutOfSupport
        }

        // Location permission is requested only while a provider is on; with location off this
        // step is skipped, the settings dialog further down appears first, and the re-run from
        // handleActivityResult then reaches this request.
        if (!hasLocationPermission(resolvedActivity) &&
            getLocationState() == GpsState.On
        ) {
            requestPermissions(
                resolvedFragment,
                resolvedActivity,
                getLocationPermissions()
            )
            return CheckResult.Progress
        }

        if (!hasBluetoothPermissions(resolvedActivity)) {
            getBluetoothPermissions()?.let {
                requestPermissions(
                    resolvedFragment,
                    resolvedActivity,
                    it
                )
            }
            return CheckResult.Progress
        }

        // Looked up once for both branches and used only as a check that the host can still show
        // UI; when it is null those branches return Error.
        val fragmentManager = resolveFragmentManager()
        // bluetoothのoff対応
        if (!isBluetoothEnabled()) {
            if (fragmentManager == null) {
                return CheckResult.Error
            }
            val bleIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            // The result comes back with the BLUETOOTH request code, which handleActivityResult
            // uses to re-run the check.
            resolvedFragment?.startActivityForResult(bleIntent, ScreenCode.BLUETOOTH.requestCode)
                ?: resolvedActivity.startActivityForResult(
                    bleIntent,
                    ScreenCode.BLUETOOTH.requestCode
                )
            return CheckResult.Progress
        } else { // locationのon off対応
            val state = getLocationState()
            // Bluetooth is on here; OutOfSupport means no LocationManager could be obtained.
            if (state == GpsState.OutOfSupport) {
                return CheckResult.OutOfSupport
            } else if (state == GpsState.Off) {
                if (fragmentManager == null) {
                    return CheckResult.Error
                }
               // Only a positive button is set, so dismissing the dialog starts nothing further;
               // the button opens location settings, and returning from there goes through
               // handleActivityResult with the GPS code.
               AlertDialog.Builder(resolvedActivity)
                    .setTitle(R.string.teltariaBodyCompositionAnalyzer_setting_title)
                    .setMessage(R.string.teltariaBodyCompositionAnalyzer_setting_gps_on_message)
                    .setPositiveButton(R.string.btnBtOn) { di, i ->
                        openLocationSettings(
                            resolvedFragment,
                            resolvedActivity,
                            di,
                            i
                        )
                    }.show()
                return CheckResult.Progress
            }
        }
        // Reached only when features, both permission sets, Bluetooth and a location provider are
        // all in place.
        return CheckResult.Complete
    }

    /**
     * Prefers the fragment's parent manager; an IllegalStateException from a fragment not attached
     * is swallowed and gives null, and in that case the activity is not tried.
     */
    private fun resolveFragmentManager(): FragmentManager? {
        val fragment = resolveFragment()
        val activity = resolveActivity()
        if (null != fragment) {
            try {
                return fragment.parentFragmentManager
            } catch (e: IllegalStateException) {
                // noop
            }
        } else if (null != activity) {
            return activity.supportFragmentManager
        }
        return null
    }
}
