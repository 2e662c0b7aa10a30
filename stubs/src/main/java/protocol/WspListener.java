/*
 * Stand-in for the scale SDK's listener of the Wi-Fi scale protocol (outside code): what the
 * protocol decoder reports to its connection, and the bytes it asks the connection to send.
 */
package protocol;

import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.dravanex.scale.model.WSPWiFIInfo;
import com.dravanex.scale.model.e_2;
import com.dravanex.scale.wsp.model.fuction.NewWspSupportFunction;
import com.dravanex.scale.wsp.model.recieve.UserDefinedDeleteResult;
import com.dravanex.scale.wsp.model.recieve.UserDeleteResult;
import com.dravanex.scale.wsp.model.recieve.UserRegisterResult;
import com.dravanex.scale.wsp.model.recieve.UserVisitResult;

import java.util.List;

public interface WspListener {
    void onOtaReady(boolean readiness);

    void onRawData(byte[] data);

    void onCheckException(int reason);

    void onWifiInfo(WSPWiFIInfo info);

    void onDeviceIdChanged(int deviceId);

    void onMeasureEnableChanged(boolean synchronize);

    void onWifiScanFinished();

    void onCompleted(boolean completed);

    void onUserUpdated(BleUser bleUser);

    void onCheckResult(boolean isCheck);

    void onScaleEvent(e_2 status);

    void onStable();

    void onSyncFinished();

    void onScaleIdle();

    void onScaleAwake();

    void onUserDeleted(UserDeleteResult result);

    void onSupportFunction(NewWspSupportFunction support);

    void onSettingsApplied();

    void onModeChanged(boolean enabled);

    void onWifiPasswordReceived(String psw);

    void onMeasureResult(ScaleMeasuredBean bean, BleScale scale);

    void onRealTimeWeight(double weight, double impedance);

    void onMeasureSaveResult(ScaleMeasuredBean scaleMeasuredBean, boolean saveSuccess);

    void onMeasureSaved(ScaleMeasuredBean bean);

    void onBodyMeasured(double weight, boolean isStabilized, boolean impedanceReady, int impedanceValue, double bmi);

    void onScaleMeasured(ScaleMeasuredBean bean, BleScale scale);

    void onCustomUserDeleted(UserDefinedDeleteResult result);

    void onUserRegistered(UserRegisterResult register);

    /** Asks the connection to send a one-byte command. */
    void onCommand(byte order);

    void onMeasureStateChange(int state);

    void onStatusChanged(boolean status);

    void onUnsteadyWeight(double weight, int impedance);

    void onStoredData(List<ScaleMeasuredBean> beans);

    void onScaleLeft();

    /** Asks the connection to send the body fat algorithm. */
    void onBodyFatAlgorithm(int bodyFatAlgorithm);

    /** Asks the connection to send these bytes. */
    void onOtaData(byte[] data);

    void onUserVisitResult(UserVisitResult result);
}
