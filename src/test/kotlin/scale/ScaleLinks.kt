package scale

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.robolectric.Shadows.shadowOf
import java.util.UUID

/** The app's local broadcasts of [action] from now on, as they arrive. */
fun collectBroadcasts(context: Context, action: String): List<Intent> {
    val received = mutableListOf<Intent>()
    LocalBroadcastManager.getInstance(context).registerReceiver(object : BroadcastReceiver() {
        override fun onReceive(c: Context, intent: Intent) { received += intent }
    }, IntentFilter(action))
    return received
}

/** The GATT link last opened to the scale at [mac] (as Robolectric shadows it) comes up, and the scale notifies [frame] on it. */
fun notifyFrame(context: Context, mac: String, frame: ByteArray) {
    val device = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter.getRemoteDevice(mac)
    val gatt = shadowOf(device).bluetoothGatts.last()
    shadowOf(gatt).notifyConnection(mac)
    val characteristic = BluetoothGattCharacteristic(UUID.randomUUID(), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0)
    characteristic.value = frame
    shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, characteristic)
}
