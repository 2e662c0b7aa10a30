/*
 * Bridges Firebase Cloud Messaging to the beacon SDK: it fetches and registers the FCM token,
 * routes data messages the SDK recognises, and forwards notification extras. Extras whose
 * forwarding throws are kept in pendingExtras until BeaconManager.tryStart calls
 * flushPendingExtras.
 */
package beacon2

import android.os.Bundle
import android.text.TextUtils
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage

/**
 * Push通知を処理するためのHandler。
 */
class PushHandler {

    /**
     * Holds at most one bundle; a later failure overwrites an earlier one.
     */
    private var pendingExtras: Bundle? = null
    /** Firebase Cloud Messaging のトークンを取得して登録。 */
    fun fetchToken() {
        // Runs asynchronously; a failed task or a null token is ignored without retry.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { taskToken ->
            if (taskToken.isSuccessful) {
                taskToken.result?.let {
                    registerToken(it)
                }
            }
        }
    }

    /**
     * Firebase Cloud Messaging のRemoteMessageイベントを処理。
     *
     * @return boolean BeaconBankによるイベントの場合は true、それ以外はfalse。
     */
    fun handleMessage(remoteMessage: RemoteMessage): Boolean {
        // Any SDK exception is printed and reported as false, the same result as a non-ValneRio
        // message.
        return try {
            val sdk = BeaconManager.getInstance().sdk
            if (sdk.isValneRioMessage(remoteMessage.data)) {
                sdk.onReceiveRemoteMessageData(remoteMessage.data)
                return true
            }
            false
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /** 通知のextrasを処理。 */
    fun handleExtras(extras: Bundle) {
        // Extras that arrive before the manager is fully ready are dropped, not kept for flushing.
        if (!BeaconManager.getInstance().isFullyReady) return

        try {
            BeaconManager.getInstance().sdk.onReceiveNotificationIntentExtras(extras)
        } catch (e: Exception) {
            e.printStackTrace()
            // flushPendingExtras で再処理するため保持
            pendingExtras = extras
        }
    }

    fun flushPendingExtras() {
        pendingExtras?.let {
            try {
                BeaconManager.getInstance().sdk.onReceiveNotificationIntentExtras(it)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Cleared even when the retry throws, so each held bundle is retried only once.
            pendingExtras = null
        }
    }

    /**
     * Firebase Cloud Messagingのトークンを、BbManager(client)に登録。
     */
    fun registerToken(token: String) {
        if (TextUtils.isEmpty(token)) return

        // SDK errors during registration are printed and not retried.
        try {
            BeaconManager.getInstance().sdk.registerFcmToken(token)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
