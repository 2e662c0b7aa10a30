/*
 * Stand-in for the scale SDK's data listener of Wi-Fi scales that keep users (outside code).
 */
package listener;

import com.qn.device.out.QNBleDevice;
import com.qn.device.out.QNUser;

public interface WspScaleCallback extends ScaleCallback {
    void onWspRegisterUserComplete(QNBleDevice device, QNUser user);

    void onGetWspSn(QNBleDevice device, String sn);

    /** Whether the scale went back to its factory settings. */
    void onResetResult(QNBleDevice device, boolean success);

    /** Whether the scale took the location it was sent. */
    void onSyncLocationResult(QNBleDevice device, boolean success);

    /** The hmac the scale gave for the user's last measurement, for adjusting visitor data. */
    String getHmac(QNBleDevice device, QNUser user);
}
