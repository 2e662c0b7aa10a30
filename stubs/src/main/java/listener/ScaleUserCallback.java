/*
 * Stand-in for the scale SDK's data listener of scales that keep users (outside code).
 */
package listener;

import com.qn.device.out.QNBleDevice;
import com.qn.device.out.QNUser;

public interface ScaleUserCallback extends ScaleCallback {
    void onRegisterUserComplete(QNBleDevice device, QNUser user);

    /** The hmac the scale gave for the user's last measurement, for adjusting visitor data. */
    String getUserHmac(QNBleDevice device, QNUser user);
}
