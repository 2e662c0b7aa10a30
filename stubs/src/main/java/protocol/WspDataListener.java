/*
 * Stand-in for the scale SDK's Wi-Fi scale data listener (outside code). The user results go out as
 * the dual-mode scale's callback (WspCallback) sends them, under this listener's names; the scales'
 * other data broadcasts are not rebuilt here.
 */
package protocol;

import android.content.Context;

import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.dravanex.scale.model.WSPWiFIInfo;
import com.dravanex.scale.wsp.model.recieve.UserDefinedDeleteResult;
import com.dravanex.scale.wsp.model.recieve.UserRegisterResult;
import com.dravanex.scale.wsp.model.recieve.UserVisitResult;

import java.util.List;

import measure.MeasureListener;

import wspcore.WspCallback;

/**
 * Passes the scale's user results to WspCallback's handlers: custom-user deletes, registrations
 * and visits, with updateMac setting the device address. Every other method here has an empty
 * body, including both MeasureListener weight callbacks.
 */
public class WspDataListener extends WspCallback implements MeasureListener {
    public WspDataListener(String mac, Context context) {
        super(mac, context);
    }

    public void updateMac(String mac) {
        setDeviceAddress(mac);
    }

    public void onCustomDeleted(UserDefinedDeleteResult result) {
        onCustomUserDeleted(result);
    }

    public void onRegistered(UserRegisterResult result) {
        onUserRegistered(result);
    }

    public void onUserVisited(UserVisitResult result) {
        onVisitResult(result);
    }

    public void onVisitDetails(String userId, int index, boolean success) {
    }

    public void setWifiInfo(WSPWiFIInfo info) {
    }

    public void setMeasureEnable(boolean enable) {
    }

    public void onWifiPassword(String password) {
    }

    public void onMeasureUpdate(ScaleMeasuredBean bean, boolean flag, boolean stored, BleScale scale) {
    }

    public void onMeasuredList(List<ScaleMeasuredBean> beans, boolean flag, BleScale scale) {
    }

    public void onBodyMeasured(double weight, boolean isStabilized, boolean impedanceReady, int impedanceValue, double bmi) {
    }

    @Override
    public void onWeightChanged(double weight, double impedance, int state, BleScale scale) {
    }

    @Override
    public void onUnsteadyWeight(double weight, int impedance) {
    }

    public void onStatusChanged(boolean status) {
    }

    public void onOtaStarted() {
    }
}
