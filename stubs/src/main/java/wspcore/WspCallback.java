/*
 * Stand-in for the scale SDK's dual-mode scale data callback (outside code). The user results go
 * out as the local broadcasts the app's scale receiver reads, with the scale's address; the scales'
 * measurement, Wi-Fi and upgrade broadcasts are not rebuilt here.
 */
package wspcore;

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

public class WspCallback {
    private String deviceAddress;
    private final Context context;

    public WspCallback(String deviceAddress, Context context) {
        this.deviceAddress = deviceAddress;
        this.context = context;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    private Intent intent(String action) {
        Intent intent = new Intent(action);
        intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", deviceAddress);
        return intent;
    }

    private void send(Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private void send(String action, String extra, Parcelable value) {
        Intent intent = intent(action);
        intent.putExtra(extra, value);
        send(intent);
    }

    public void onUserDeleted(UserDeleteResult result) {
        send("com.dravanex.scale.constant.BROADCAST_GET_USER_DELETE_DATA", "com.dravanex.scale.constant.EXTRA_USER_DELETE_DATA", result);
    }

    public void onCustomUserDeleted(UserDefinedDeleteResult result) {
        send("com.dravanex.scale.constant.BROADCAST_GET_USER_DEFINED_DELETE_DATA", "com.dravanex.scale.constant.EXTRA_USER_DEFINED_DELETE_DATA", result);
    }

    public void onUserRegistered(UserRegisterResult result) {
        send("com.dravanex.scale.constant.BROADCAST_GET_USER_REGISTER_DATA", "com.dravanex.scale.constant.EXTRA_USER_REGISTER_DATA", result);
    }

    public void onVisitResult(UserVisitResult result) {
        send("com.dravanex.scale.constant.BROADCAST_GET_USER_VISIT_DATA", "com.dravanex.scale.constant.EXTRA_USER_VISIT_DATA", result);
    }

    /** The user's details reached the scale; reported as a finished user sync. */
    public void syncUserInfo(String userId, int index, boolean syncEnabled) {
        Intent intent = intent("com.dravanex.scale.constant.BROADCAST_ON_SYNC_USER_INFO_COMPLETE");
        intent.putExtra("com.dravanex.scale.constant.EXTRA_ON_SYNC_USER_RESULT", syncEnabled);
        send(intent);
    }

    /** The scale took the location; the flag tells a map-style location from a plain one. */
    public void onLocation(double latitude, double longitude, int type, BleScale scale) {
        Intent intent = intent("com.dravanex.scale.constant.BROADCAST_GET_WSP_BOW_LOCATION");
        intent.putExtra("com.dravanex.scale.constant.EXTRA_WSP_BOW_LOCATION", type != 0);
        send(intent);
    }

    public void onSyncState(boolean enable) {
    }

    public void onMeasuredBean(ScaleMeasuredBean bean, BleScale scale) {
    }

    public void onWifiInfo(WSPWiFIInfo wifiInfo) {
    }

    public void onChunkSent() {
    }

    public void onRecordStart() {
    }

    public void onHeaderSent() {
    }

    public void onProgress(int percent) {
    }

    public void onComplete() {
    }

    public void onFailed() {
    }

    public void onMeasureStateChange(int state) {
    }

    public void onHeartRateState(boolean result) {
    }

    public void onNetworkState(boolean enabled) {
    }

    public void onScaleFeatures(boolean supportBleTransfer, boolean extendedFeatures) {
    }

    public void onWifiName(String wifiName) {
    }

    public void onHistoryBeans(List<ScaleMeasuredBean> beans, boolean eightElectrodes, BleScale scale) {
    }

    public void onMeasureData(double weight, boolean stable, boolean decimalPointOnLeft, int unit, double deviationCorrect) {
    }

    public void onConnectionChange(boolean isWeakConnect) {
    }

    public void onFinalBean(ScaleMeasuredBean bean, boolean eightElectrodes, boolean landedBean, BleScale scale) {
    }

    public void onWeightStable(double weight, int unit) {
    }

    public void onHeartRateToggle(boolean heartRateEnabled) {
    }
}
