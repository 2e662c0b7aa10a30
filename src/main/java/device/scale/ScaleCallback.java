/*
 * Declares the events a scale client reports to its caller, passing the library's
 * ScaleMeasuredBean, VaScaleUserInfo and user register, visit and delete results as they arrive.
 */
package device.scale;

import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.dravanex.scale.model.vaconfig.VaScaleUserInfo;
import com.dravanex.scale.wsp.model.recieve.UserDefinedDeleteResult;
import com.dravanex.scale.wsp.model.recieve.UserRegisterResult;
import com.dravanex.scale.wsp.model.recieve.UserVisitResult;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import callback.BaseCallback;

/**
 * No method has a default body, so every implementer must define all thirty, including any it
 * ignores.
 */
public interface ScaleCallback extends BaseCallback {

    void onStart();
    void onScaleConnected();
    void onScaleReady();
    void onMeasuringChanged(boolean measuring);
    void onBodyDataUpdated(double first, double second, boolean flag, int code);
    void onMeasuredResult(ScaleMeasuredBean scaleMeasuredBean, boolean flag);
    void onError(int code);
    void onSettingsChanged(boolean first, boolean second, boolean third);
    void onUnitChanged(boolean flag);
    void onProgress(int progress);
    void onFinished();
    /**
     * Delivers a batch of measurements as a List, while onMeasuredResult and onMeasuredData
     * deliver one bean at a time.
     */
    void onMeasuredList(List<ScaleMeasuredBean> list, boolean flag);
    void onBatteryLevel(int level);
    void onStatusChanged(boolean status);
    void onSyncStateChanged(boolean syncing);
    void onUserListReceived(ArrayList<Integer> indexes, ArrayList<VaScaleUserInfo> userInfos);
    void onMeasuredData(ScaleMeasuredBean scaleMeasuredBean, boolean flag);
    void onUserVisitResult(UserVisitResult userVisitResult);
    void onUserRegisterResult(UserRegisterResult userRegisterResult);
    void onUserDeleteResult(UserDefinedDeleteResult userDefinedDeleteResult);

    void onPairingProgress(int first, int second);
    void onUserCountChanged(int count, boolean flag);
    /**
     * Passes the characteristic UUID with the undecoded bytes, so an implementer can tell the
     * sources apart.
     */
    void onRawDataReceived(UUID uuid, byte[] data);
    void onDeviceConnected(UUID uuid);

    /** Result of a write-back step: 1 weight set, 2 first impedance packet, 0 done, -1 failed. */
    void onCommandResult(int result);
    void onMeasuringStarted(double weight, int lbPrecision);
    /**
     * Unlike the other result callbacks, also passes a BleScale alongside the bean.
     */
    void onEightElectrodeResult(ScaleMeasuredBean scaleMeasuredBean, BleScale scale);
    void onSettingFailed();
    void onSupportedUnits(byte[] units);
    void onFunctionSwitchResult(boolean success);
}
