/*
 * Keeps a fitness-account connection on or off, storing the state in ConnectionPrefs and reporting
 * each change to an optional listener. toggleConnection either clears the state or launches a
 * sign-in activity through GoogleFitPermissions. The host activity must pass its results to
 * onActivityResult, which may start a second scope request before it settles the state. The
 * awaitingPermission flag is set when a sign-in is launched and cleared on disconnect. It decides
 * whether a signed-in result that lacks scopes leads on to that scope request.
 */
package app.googlefit2

import android.app.Activity
import android.app.Activity.RESULT_OK
import android.content.Intent
import androidx.annotation.VisibleForTesting
import app.config.AppConfig
import app.data.ConnectionPrefs
import app.di.AppContainer
import java.lang.ref.WeakReference

/**
 * The constructor is open to tests so the prefs can be injected; other callers go through
 * Factory.create.
 */
class GoogleFitConnector @VisibleForTesting constructor(
    activity: Activity?,
    private val googleFitConnectFlags: ConnectionPrefs,
    private val appFlavor: AppConfig.Flavor,
    private val listener: ConnectionListener?,
) {

    interface ConnectionListener {
        /**
         * changed is true only when connect differs from the value stored before the call, so the
         * listener also fires with changed false.
         */
        fun onConnectionChanged(isConnected: Boolean, changed: Boolean)
    }

    /**
     * Held weakly so the activity is not kept alive; requestPermission launches nothing once it
     * has been collected.
     */
    private val activityWeakReference = WeakReference(activity)
    private val permissionLauncher = GoogleFitPermissions()

    /** パーミッション未許可の状態なら権限リクエストに進むための状態フラグ */
    private var awaitingPermission: Boolean = false

    companion object Factory {
        /**
         * These two codes tell the results apart in onActivityResult, so they must differ from
         * each other and from other codes the host activity handles.
         */
        private const val requestCodeGrantPermission = 28
        private const val permissionRequestCode = 32

        fun create(
            activity: Activity?,
            listener: ConnectionListener?,
        ): GoogleFitConnector {
            // Each call builds a new AppContainer and reads the current prefs and flavor from it.
            return AppContainer().let {
                GoogleFitConnector(
                    activity = activity,
                    googleFitConnectFlags = it.googleFitConnectFlags.get(),
                    appFlavor = it.appFlavor.get(),
                    listener = listener,
                )
            }
        }
    }

    init {
        // Re-applies the stored state so the listener learns it at construction; changed comes out
        // false unless the stored flag reads differently between the two reads.
        setConnected(googleFitConnectFlags.isConnected)
    }

    private fun requestPermission() {
        // Set before launching so that a sign-in result without all scopes goes on to the scope
        // request instead of failing.
        awaitingPermission = true
        activityWeakReference.get()?.apply {
            permissionLauncher.startSignInActivity(this, requestCodeGrantPermission)
        }
    }

    private fun disconnect() {
        setConnected(false)
        awaitingPermission = false
    }

    /** パーミッションの付与が完了した / disconnectを呼び出した */
    private fun setConnected(connect: Boolean) {
        // Example: stored true and connect false gives changed true; stored false and connect
        // false gives changed false.
        val changed = connect != googleFitConnectFlags.isConnected
        googleFitConnectFlags.isConnected = connect
        listener?.onConnectionChanged(connect, changed)
    }

    val isConnected: Boolean
        get() = googleFitConnectFlags.isConnected

    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            requestCodeGrantPermission -> {
                // A successful sign-in with every scope connects. A successful sign-in without
                // scopes while awaitingPermission is set starts the scope request and returns with
                // the state unchanged. Every other outcome falls through to setConnected(false).
                if (resultCode == RESULT_OK && permissionLauncher.isSignInResultSuccessful(data)) {
                    // 権限あり
                    if (permissionLauncher.hasAllGoogleScopePermissions(activity)) {
                        setConnected(true)
                        return
                    }

                    // 権限なし → リクエストをかける
                    if (awaitingPermission) {
                        permissionLauncher.requestPermissions(activity, permissionRequestCode)
                        return
                    }
                }

                // その他のパターンではerror扱い
                setConnected(false)
            }

            permissionRequestCode -> {
                // Second step: connected only if the result is OK and every scope is now held. Any
                // other request code is ignored.
                if (resultCode == RESULT_OK && permissionLauncher.hasAllGoogleScopePermissions(activity)) {
                    setConnected(true)
                } else {
                    setConnected(false)
                }

            }
        }
    }

    /**
     * Connected leads to disconnect; otherwise a new sign-in is launched.
     */
    fun toggleConnection() {
        when {
            googleFitConnectFlags.isConnected -> disconnect()
            else -> requestPermission()
        }
    }
}
