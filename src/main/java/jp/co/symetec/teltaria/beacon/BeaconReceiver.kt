/*
 * Receives broadcasts and checks for the boot-completed action, but takes no action for it or for
 * any other action.
 */
package jp.co.symetec.teltaria.beacon

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class BeaconReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        val action = intent?.action
        if (action == Intent.ACTION_BOOT_COMPLETED) {
            // Nothing is done on boot completion.
        }
    }
}
