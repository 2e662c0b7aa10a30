/*
 * Stand-in for the scale SDK's Wi-Fi scale data listener (outside code). The user results go out as
 * the local broadcasts the app's scale receiver reads, with the scale's address; the scales' other
 * data broadcasts are not rebuilt here.
 */
package protocol;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.dravanex.scale.model.WSPWiFIInfo;
import com.dravanex.scale.wsp.model.recieve.UserDefinedDeleteResult;
import com.dravanex.scale.wsp.model.recieve.UserDeleteResult;
import com.dravanex.scale.wsp.model.recieve.UserRegisterResult;
import com.dravanex.scale.wsp.model.recieve.UserVisitResult;

import java.util.List;

import measure.MeasureListener;

public class WspDataListener implements MeasureListener {
    private String mac;
    private final Context context;

    public WspDataListener(String mac, Context context) {
        this.mac = mac;
        this.context = context;
    }

    public void updateMac(String mac) {
        this.mac = mac;
    }

    private void send(String action, String extra, Parcelable value) {
        Intent intent = new Intent(action);
        intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", mac);
        intent.putExtra(extra, value);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void onUserDeleted(UserDeleteResult result) {
        send("com.dravanex.scale.constant.BROADCAST_GET_USER_DELETE_DATA", "com.dravanex.scale.constant.EXTRA_USER_DELETE_DATA", result);
    }

    public void onCustomDeleted(UserDefinedDeleteResult result) {
        send("com.dravanex.scale.constant.BROADCAST_GET_USER_DEFINED_DELETE_DATA", "com.dravanex.scale.constant.EXTRA_USER_DEFINED_DELETE_DATA", result);
    }

    public void onRegistered(UserRegisterResult result) {
        send("com.dravanex.scale.constant.BROADCAST_GET_USER_REGISTER_DATA", "com.dravanex.scale.constant.EXTRA_USER_REGISTER_DATA", result);
    }

    public void onUserVisited(UserVisitResult result) {
        send("com.dravanex.scale.constant.BROADCAST_GET_USER_VISIT_DATA", "com.dravanex.scale.constant.EXTRA_USER_VISIT_DATA", result);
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

    @Override
    public void onMeasureStateChange(int state) {
    }

    public void onStatusChanged(boolean status) {
    }

    public void onOtaStarted() {
    }

    public void onChunkSent() {
    }

    public void onProgress(int progress) {
    }

    public void onComplete() {
    }

    public void onFailed() {
    }
}
