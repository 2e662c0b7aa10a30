/*
 * Walks a device and its host screen through every step needed before beacon scanning can start,
 * then starts it. startPermissionFlow checks in a fixed order: hardware and OS support, terms
 * agreement, location permissions, Bluetooth permissions, notification permission, Bluetooth
 * switched on, and location service on. At the first unmet step it launches one request or dialog
 * and returns Progress. The host must forward permission results to onPermissionsResult and
 * activity results to handleEnableResult, which re-enter the flow through the stored weak activity
 * and fragment references until it returns Complete or stops scanning.
 */
package beacon2

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.util.Log
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.teltaria.util.ShareUtil
import app.coordination.BbManager
import app.screen.ScreenCode
import com.facebook.FacebookSdk
import io.Logger
import java.lang.ref.WeakReference
import jp.co.symetec.teltaria.R
import permission.PermissionHelper

class BeaconPermissionChecker {

    companion object

    @set:JvmName("assignListener")
    private var listener: BeaconPermissionListener? = null
    /**
     * Held weakly so this checker never keeps a closed screen alive; startPermissionFlow updates
     * at most one of these two references per call.
     */
    private var activityRef = WeakReference<FragmentActivity?>(null)
    private var fragmentRef = WeakReference<Fragment?>(null)

    /**
     * Complete means scanning was started, Progress means a prompt is pending, Error means there
     * is no usable host or the user refused, and OutOfSupport means the hardware, OS or location
     * mode cannot be used.
     */
    enum class PermissionResult {
        Complete,
        Progress,
        Error,
        OutOfSupport
    }

    // Bluetooth, BLE and location hardware are all required for beacon scanning.
    private fun hasRequiredFeatures(context: Context): Boolean {
        // Every feature is checked rather than stopping at the first miss, so each missing one is
        // logged.
        val pm = context.packageManager
        var supported = true
        if (!pm.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH)) {
            Log.d("BeaconPermission", "This feature is not supported : FEATURE_BLUETOOTH")
            supported = false
        }
        if (!pm.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Log.d("BeaconPermission", "This feature is not supported : FEATURE_BLUETOOTH_LE")
            supported = false
        }
        if (!pm.hasSystemFeature(PackageManager.FEATURE_LOCATION_NETWORK)) {
            Log.d("BeaconPermission", "This feature is not supported : FEATURE_LOCATION_NETWORK")
            supported = false
        }
        if (!pm.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)) {
            Log.d("BeaconPermission", "This feature is not supported : FEATURE_LOCATION_GPS")
            supported = false
        }
        if (!pm.hasSystemFeature(PackageManager.FEATURE_LOCATION)) {
            Log.d("BeaconPermission", "This feature is not supported : FEATURE_LOCATION")
            supported = false
        }
        return supported
    }

    fun setListener(listener: BeaconPermissionListener) {
        this.listener = listener
    }

    /**
     * A stored activity that is not finishing wins; otherwise the usable fragment's host is used,
     * which is null if that fragment is not attached.
     */
    private fun findActivity(): FragmentActivity? {
        activityRef.get()?.let { activity ->
            if (!activity.isFinishing) {
                return activity
            }
        }
        return findFragment()?.activity
    }

    /**
     * A fragment that is detached, being removed or past saved state is treated as gone, so the
     * flow falls back to the activity.
     */
    private fun findFragment(): Fragment? {
        return fragmentRef.get()?.takeIf { fragment ->
            !fragment.isDetached && !fragment.isRemoving && !fragment.isStateSaved
        }
    }

    private fun findFragmentManager(): FragmentManager? {
        val fragment = findFragment()
        val activity = findActivity()
        return when {
            fragment != null -> {
                try {
                    // parentFragmentManager throws IllegalStateException when the fragment has no
                    // manager, which is mapped to null here.
                    fragment.parentFragmentManager
                } catch (_: IllegalStateException) {
                    null
                }
            }
            activity != null -> activity.supportFragmentManager
            else -> null
        }
    }

    // All permission requests use request code 1, handled in onPermissionsResult.
    private fun requestPermissions(
        fragment: Fragment?,
        activity: Activity,
        permissions: Array<String>
    ) {
        // Requesting through the fragment delivers the result to that fragment, so whichever host
        // asked must pass request code 1 on to onPermissionsResult.
        if (fragment != null) {
            fragment.requestPermissions(permissions, 1)
        } else {
            ActivityCompat.requestPermissions(activity, permissions, 1)
        }
    }

    @VisibleForTesting
    fun getBluetoothPermissions(): Array<String>? {
        // Below Android 12 these permissions need no runtime grant, so null means there is nothing
        // to request.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        } else {
            null
        }
    }

    @VisibleForTesting
    fun getMissingLocationPermissions(activity: Activity): Array<String>? {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
            == PackageManager.PERMISSION_DENIED
        ) {
            return arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
            ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION
            ) == PackageManager.PERMISSION_DENIED
        ) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    activity,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION
                )
            ) {
                // When a rationale is due, the dialog's OK button makes the request itself.
                AlertDialog.Builder(
                    activity,
                    android.R.style.Theme_Material_Light_Dialog_NoActionBar
                )
                    .setTitle(R.string.dialogCheckTitle)
                    .setMessage(R.string.dialogBackgroundLocationRationale)
                    .setPositiveButton(
                        android.R.string.ok
                    ) { _, _ ->
                        requestPermissions(
                            findFragment(),
                            activity,
                            arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                        )
                    }
                    .setNegativeButton(R.string.dialogCancel, null)
                    .show()
                // Null makes the caller skip its own request. Cancel leaves the flow at Progress
                // with nothing pending.
                null
            } else {
                arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            }
        } else {
            null
        }
    }

    fun getNotificationPermissions(): Array<String>? {
        // Notification permission is a runtime grant only from Android 13, so older versions
        // return null.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            null
        }
    }

    /**
     * Takes the request code from an activity result. If Bluetooth or location is now on, the flow
     * runs again; if it is still off, scanning is stopped and Error is returned. Codes matching
     * neither screen return Error without stopping anything.
     */
    fun handleEnableResult(requestCode: Int): PermissionResult {
        if (requestCode == ScreenCode.BLUETOOTH.requestCode) {
            if (BeaconManager.getInstance().isBluetoothEnabled) {
                Log.d("BeaconPermission", "BT:ON")
                return startPermissionFlow(activityRef.get(), fragmentRef.get())
            }
            Log.d("BeaconPermission", "BT:OFF")
            BeaconManager.getInstance().stop()
        }
        if (requestCode == ScreenCode.GPS.requestCode) {
            if (BeaconManager.getInstance().locationState == BeaconManager.LocationState.On) {
                Log.d("BeaconPermission", "GPS:ON")
                return startPermissionFlow(activityRef.get(), fragmentRef.get())
            }
            Log.d("BeaconPermission", "GPS:OFF")
            BeaconManager.getInstance().stop()
        }
        return PermissionResult.Error
    }

    fun onPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ): PermissionResult {
        // Only code 1 from requestPermissions is handled. A grant re-enters the flow, so each
        // round trip advances one permission group.
        if (1 == requestCode) {
            when (PermissionHelper.resolveResult(
                findActivity(),
                permissions,
                grantResults
            )) {
                PermissionHelper.PermissionResult.Granted -> {
                    Logger.log("許可された")
                    return startPermissionFlow(activityRef.get(), fragmentRef.get())
                }
                PermissionHelper.PermissionResult.Denial -> {
                    Logger.log("拒否された")
                    BeaconManager.getInstance().stop()
                }
                PermissionHelper.PermissionResult.NotAskAgain -> {
                    Logger.log("拒否された:今後表示しない")
                    BeaconManager.getInstance().stop()
                    // If notification permission was among those refused for good, its own message
                    // is shown instead of the beacon one.
                    val messageRes =
                        if (permissions.contains(Manifest.permission.POST_NOTIFICATIONS)) {
                            R.string.dialogPermissionErrorPostNotification
                        } else {
                            R.string.dialogPermissionErrorBeacon
                        }
                    ShareUtil.createPermissionErrorDialog(findActivity(), messageRes, null)
                        .setTitle(R.string.cokeOnSettingTitle)
                        .show()
                }
                else -> {
                }
            }
        }
        // Denial and NotAskAgain both reach here after scanning has been stopped.
        return PermissionResult.Error
    }

    fun hasBluetoothPermissions(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PermissionHelper.hasPermissions(
                context,
                listOf(
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT
                )
            )
        } else {
            // Before Android 12, Bluetooth needs no runtime grant, so this counts as granted.
            true
        }
    }

    fun hasLocationPermissions(context: Context): Boolean {
        // From API 29 both permissions are needed, so having fine location alone gives false and
        // the flow goes on to ask for background location.
        val permissionList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            listOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION
            )
        } else {
            listOf(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        return PermissionHelper.hasPermissions(context, permissionList)
    }

    fun hasNotificationPermission(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PermissionHelper.hasPermissions(
                context,
                listOf(Manifest.permission.POST_NOTIFICATIONS)
            )
        } else {
            true
        }
    }

    fun notifyListener() {
        // The listener fires only in Connect mode and once the SDK reports the terms as agreed; in
        // Show mode it never fires.
        if (termsType == TermsType.Connect && BeaconManager.getInstance().sdk.isTermsAgreed()) {
            listener?.onPermissionsReady()
        }
    }

    @SuppressLint("MissingPermission")
    fun startPermissionFlow(
        activity: FragmentActivity?,
        fragment: Fragment?
    ): PermissionResult {
        // A fragment takes precedence. When both are passed, only the fragment is stored, and the
        // activity reference keeps its earlier value. Passing two nulls, as the result handlers
        // may, reuses the stored references.
        if (fragment != null) {
            fragmentRef = WeakReference(fragment)
        } else if (activity != null) {
            activityRef = WeakReference(activity)
        }

        val fragment = findFragment()
        // A usable fragment's host activity is used so that requests and dialogs belong to the
        // fragment's screen.
        val activity = if (fragment != null) fragment.activity else findActivity()
        if (activity == null) {
            return PermissionResult.Error
        }

        val beaconManager = BbManager.getInstance(FacebookSdk.getApplicationContext())
        // Each unmet check returns early, so only one prompt is ever in flight per call.
        if (!hasRequiredFeatures(activity) || !beaconManager.isSupportedOs()) {
            return PermissionResult.OutOfSupport
        }

        // setTermsType starts the SDK's terms confirmation. Progress is returned, and
        // notifyListener is what signals readiness afterwards.
        if (!beaconManager.isTermsAgreed()) {
            setTermsType(TermsType.Connect)
            return PermissionResult.Progress
        }

        if (!hasLocationPermissions(activity)) {
            // This may show its own rationale dialog and return null; Progress is still returned.
            getMissingLocationPermissions(activity)?.let {
                requestPermissions(fragment, activity, it)
            }
            return PermissionResult.Progress
        }

        if (!hasBluetoothPermissions(activity)) {
            // This check can only fail on Android 12 and later, where getBluetoothPermissions
            // returns a non-null array.
            getBluetoothPermissions()?.let {
                requestPermissions(fragment, activity, it)
            }
            return PermissionResult.Progress
        }

        if (!hasNotificationPermission(activity)) {
            getNotificationPermissions()?.let {
                requestPermissions(fragment, activity, it)
            }
            return PermissionResult.Progress
        }

        val fragmentManager = findFragmentManager()

        // The Bluetooth enable screen returns with ScreenCode.BLUETOOTH's request code, which must
        // be passed to handleEnableResult.
        if (!BeaconManager.getInstance().isBluetoothEnabled) {
            if (fragmentManager == null) {
                return PermissionResult.Error
            }
            val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            if (fragment != null) {
                fragment.startActivityForResult(enableBtIntent, ScreenCode.BLUETOOTH.requestCode)
            } else {
                activity.startActivityForResult(enableBtIntent, ScreenCode.BLUETOOTH.requestCode)
            }
            return PermissionResult.Progress
        }

        val locationState = BeaconManager.getInstance().locationState
        if (locationState == BeaconManager.LocationState.OutOfSupport) {
            return PermissionResult.OutOfSupport
        }

        // The dialog's button opens the location settings under ScreenCode.GPS. Dismissing the
        // dialog leaves nothing pending, so the host must call the flow again.
        if (locationState == BeaconManager.LocationState.Off) {
            if (fragmentManager == null) {
                return PermissionResult.Error
            }
            AlertDialog.Builder(activity)
                .setTitle(R.string.cokeOnSettingTitle)
                .setMessage(R.string.cokeOnSettingGPSOnMessage)
                .setPositiveButton(R.string.btnBtOn) { _, _ ->
                    val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    if (fragment != null) {
                        fragment.startActivityForResult(intent, ScreenCode.GPS.requestCode)
                    } else {
                        activity.startActivityForResult(intent, ScreenCode.GPS.requestCode)
                    }
                }
                .show()
            return PermissionResult.Progress
        }

        // All checks have passed, so scanning is started and Complete is returned.
        BeaconManager.getInstance().tryStart()

        return PermissionResult.Complete
    }

    enum class TermsType {
        Connect,
        Show
    }

    /**
     * Starts as Connect, so notifyListener can fire until setTermsType changes the mode.
     */
    private var termsType: TermsType = TermsType.Connect

    /**
     * Every call also asks the SDK to confirm the terms of use, including the call made from
     * startPermissionFlow.
     */
    fun setTermsType(termsType: TermsType) {
        this.termsType = termsType
        BeaconManager.getInstance().sdk.confirmTermsOfUse(false, false, false, null)
    }

}
