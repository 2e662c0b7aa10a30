/*
 * Stand-in for the scale SDK's data listener (outside code). ScaleBleManager.setDataListener hands
 * it to the SDK's receivers, which report measurements and scale events of the connected device.
 */
package listener;

import com.qn.device.out.QNBleDevice;
import com.qn.device.out.QNScaleData;
import com.qn.device.out.QNScaleStoreData;

import java.util.List;

public interface ScaleCallback {
    /** A weight read while the scale is still settling. */
    void onGetUnsteadyWeight(QNBleDevice device, double weight);

    /** The finished measurement. */
    void onGetScaleData(QNBleDevice device, QNScaleData data);

    /** Measurements the scale stored while no phone was connected. */
    void onGetStoredScale(QNBleDevice device, List<QNScaleStoreData> storedDataList);

    void onGetElectric(QNBleDevice device, int electric);

    void onScaleStateChange(QNBleDevice device, int status);

    void onScaleEvent(QNBleDevice device, int scaleEvent);

    void onGetSn(QNBleDevice device, String sn);
}
