/*
 * Stand-in for the scale SDK's Wi-Fi scale protocol decoder (outside code). The scales' framing is
 * not rebuilt: received values go to the listener as raw data, and the Wi-Fi details go out as the
 * network name and password, NUL-separated, in UTF-8.
 */
package protocol;

import android.bluetooth.BluetoothGattCharacteristic;

import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.WSPWiFIInfo;

import java.nio.charset.StandardCharsets;

public class WspProtocol {
    private final BleScale scale;
    private final BleUser user;
    private WspListener listener;

    public WspProtocol(BleScale scale, BleUser user, WspListener listener) {
        this.scale = scale;
        this.user = user;
        this.listener = listener;
    }

    public void handleCharacteristic(BluetoothGattCharacteristic characteristic, int type) {
        if (listener != null) {
            listener.onRawData(characteristic.getValue());
        }
    }

    public void sendWifiInfo(WSPWiFIInfo info) {
        if (listener == null || info == null) {
            return;
        }
        String text = (info.getSsid() == null ? "" : info.getSsid()) + '\0' + (info.getPassword() == null ? "" : info.getPassword());
        listener.onOtaData(text.getBytes(StandardCharsets.UTF_8));
    }

    public void destroy() {
        listener = null;
    }
}
