/*
 * Stand-in for the scale SDK's measuring-scale decoder callback (outside code): the results a
 * scale decoder hands to the device that owns it.
 */
package scaleprotocol;

import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.List;

import callback.BaseCallback;

public interface ScaleDecoderCallback extends BaseCallback {
    /** A finished measurement. */
    void onMeasureResult(ScaleMeasuredBean bean, BleScale scale);

    /** A measurement while it is still being taken. */
    void onMeasuredData(ScaleMeasuredBean bean, BleScale scale);

    /** The records the scale stored while no phone was connected. */
    void onHistoryData(List<ScaleMeasuredBean> list);

    void onFinalWeight(double averageWeight, double finalWeight);

    void onRawData(byte[] data);

    void broadcastStableWeight(double weight, int heightEndType);
}
