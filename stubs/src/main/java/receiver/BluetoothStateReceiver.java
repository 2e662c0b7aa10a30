/*
 * Stand-in for the scale SDK's Bluetooth on/off receiver (outside code): logs the adapter state.
 */
package receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import log.Logger;

public class BluetoothStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info("BluetoothStateReceiver", "state " + intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1));
    }
}
