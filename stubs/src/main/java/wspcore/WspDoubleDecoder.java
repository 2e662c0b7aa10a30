/*
 * Stand-in for the scale SDK's dual-mode scale decoder (outside code). The scales' framing is not
 * rebuilt: received values go to the listener as uninterpreted notifications, and the Wi-Fi details
 * go out as the network name and password, NUL-separated, in UTF-8.
 */
package wspcore;

import android.bluetooth.BluetoothGattCharacteristic;

import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.WSPWiFIInfo;

import java.nio.charset.StandardCharsets;

public class WspDoubleDecoder {
    private final BleScale scale;
    private final BleUser user;
    private WspListener listener;

    public WspDoubleDecoder(BleScale scale, BleUser user, WspListener listener) {
        this.scale = scale;
        this.user = user;
        this.listener = listener;
    }

    public void decode(BluetoothGattCharacteristic characteristic, int messageEndTime) {
        if (listener != null) {
            listener.onBleNotify(characteristic.getValue());
        }
    }

    public void configWifi(WSPWiFIInfo info) {
        if (listener == null || info == null) {
            return;
        }
        String text = (info.getSsid() == null ? "" : info.getSsid()) + '\0' + (info.getPassword() == null ? "" : info.getPassword());
        listener.onRawData(text.getBytes(StandardCharsets.UTF_8));
    }

    public void release() {
        listener = null;
    }
}
