package beacon2

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/**
 * The app's Firebase Cloud Messaging service: a new token and each message go to the beacon SDK
 * through PushHandler, which registers the token and shows the SDK's own messages.
 */
class PushMessagingService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        BeaconManager.pushHandler.registerToken(token)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        BeaconManager.pushHandler.handleMessage(message)
    }
}
