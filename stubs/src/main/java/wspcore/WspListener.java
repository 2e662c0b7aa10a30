/*
 * Stand-in for the scale SDK's listener of the dual-mode scale decoder (outside code): what the
 * decoder reports to its connection, and what it asks the connection to send.
 */
package wspcore;

import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.dravanex.scale.model.WSPWiFIInfo;
import com.dravanex.scale.model.e_2;
import com.dravanex.scale.wsp.model.recieve.UserDefinedDeleteResult;
import com.dravanex.scale.wsp.model.recieve.UserDeleteResult;
import com.dravanex.scale.wsp.model.recieve.UserRegisterResult;
import com.dravanex.scale.wsp.model.recieve.UserVisitResult;

import java.util.List;

public interface WspListener {
    void onSyncState(boolean enable);

    void setWifiFlag(boolean syncEnabled);

    void onMeasuredBean(ScaleMeasuredBean bean, BleScale scale);

    void onReadyState(boolean enable);

    void onWifiInfo(WSPWiFIInfo wifiInfo);

    void onUserSync();

    void onRecordStart();

    void onScaleStateChange();

    void onUserDeleted(UserDeleteResult success);

    void setUnit(int unit);

    void onLocation(double latitude, double longitude);

    void onFinish();

    void onTransferDone();

    void onMeasureStateChange(int state);

    void onHeartRateState(boolean result);

    void onNetworkState(boolean enabled);

    void onScaleInfo(e_2 scaleFeatures);

    void onWifiName(String wifiName);

    void onHistoryBeans(List<ScaleMeasuredBean> measuredBeans);

    void onRealtimeBean(ScaleMeasuredBean realtimeBean);

    void onVisitFinished();

    void onCustomUserDeleted(UserDefinedDeleteResult resultList);

    void onMeasureData(double weight, boolean stable, boolean decimalPointOnLeft, int unit, double deviationCorrect);

    void onConnectionChange(boolean isWeakConnect);

    void onStartMeasure();

    void onBleState(int state);

    void onUserRegistered(UserRegisterResult result);

    void onFinalBean(ScaleMeasuredBean finalBean, boolean landedBean);

    /** A notification the decoder does not interpret. */
    void onBleNotify(byte[] value);

    /** Asks the connection to send these bytes. */
    void onRawData(byte[] value);

    void onWeightStable(double weight, int unit);

    void onHeartRateToggle(boolean heartRateEnabled);

    void onVisitResult(UserVisitResult visitResult);

    void onPreviewBean(ScaleMeasuredBean momentPreviewBean, BleScale scale);

    void onSwitchHeartRate();

    void onVersion(int version);

    /** Asks the connection to answer a scale command with this byte. */
    void onCommandByte(byte result);
}
