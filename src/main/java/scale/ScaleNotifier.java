package scale;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.dravanex.scale.model.vaconfig.VaScaleUserInfo;
import com.dravanex.scale.wsp.model.recieve.UserDefinedDeleteResult;
import com.dravanex.scale.wsp.model.recieve.UserRegisterResult;
import com.dravanex.scale.wsp.model.recieve.UserVisitResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns the scale device's events into local broadcasts, each carrying the device address, for the
 * SDK's receivers.
 */
public class ScaleNotifier {
    private static final String PREFIX = "com.dravanex.scale.constant.";

    private String deviceAddress;
    private final Context context;

    public ScaleNotifier(String deviceAddress, Context context) {
        this.deviceAddress = deviceAddress;
        this.context = context;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    private Intent intent(String action) {
        Intent intent = new Intent(PREFIX + action);
        intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", deviceAddress);
        return intent;
    }

    private void send(Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /** The scale's answer to setting the identify weight. */
    public void onStatusChanged(boolean success) {
        send(intent("BROADCAST_UPDATE_IDENTIFY_WEIGHT_RESULT").putExtra(PREFIX + "EXTRA_UPDATE_IDENTIFY_WEIGHT", success));
    }

    public void onError(int errorCode) {
        Intent intent = new Intent("com.dravanex.ble.BROADCAST_ERROR");
        intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", deviceAddress);
        intent.putExtra("com.dravanex.ble.EXTRA_ERROR_CODE", errorCode);
        send(intent);
    }

    public void onScaleStateChanged(int state) {
        Intent intent = new Intent("com.dravanex.ble.BROADCAST_CONNECTION_STATE");
        intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", deviceAddress);
        intent.putExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", state);
        send(intent);
    }

    public void onUserCountChanged(int num, boolean isClear) {
        send(intent("BROADCAST_USER_COUNT").putExtra(PREFIX + "EXTRA_USER_COUNT", num).putExtra(PREFIX + "EXTRA_USER_CLEAR", isClear));
    }

    public void onMeasuring(boolean measuring) {
        send(intent("BROADCAST_MEASURING").putExtra(PREFIX + "EXTRA_MEASURING", measuring));
    }

    public void onUserVisitResult(UserVisitResult res) {
        send(intent("BROADCAST_VA_USER_VISIT_DATA").putExtra(PREFIX + "EXTRA_USER_VISIT_DATA", res));
    }

    public void onVisitedUser(String userId, int index, boolean success) {
        send(intent("BROADCAST_VISITED_USER").putExtra(PREFIX + "EXTRA_USER_ID", userId)
                .putExtra(PREFIX + "EXTRA_USER_INDEX", index).putExtra(PREFIX + "EXTRA_VISIT_SUCCESS", success));
    }

    private void sendData(ScaleMeasuredBean bean, BleScale scale, String flagName, boolean flag) {
        send(intent("BROADCAST_GET_REAL_TIME_DATA").putExtra(PREFIX + "EXTRA_SCALE_DATA", bean)
                .putExtra(PREFIX + "EXTRA_SCALE", scale).putExtra(PREFIX + flagName, flag));
    }

    public void onMeasuredResult(ScaleMeasuredBean bean, boolean stable, BleScale scale) {
        sendData(bean, scale, "EXTRA_STABLE", stable);
    }

    public void onFinalMeasuredResult(ScaleMeasuredBean bean, BleScale scale) {
        sendData(bean, scale, "EXTRA_FINAL", true);
    }

    public void onMeasuredData(ScaleMeasuredBean bean, boolean canBeStored, BleScale scale) {
        sendData(bean, scale, "EXTRA_CAN_BE_STORED", canBeStored);
    }

    public void onMeasuredList(List<ScaleMeasuredBean> list, boolean isStored, BleScale scale) {
        send(intent("BROADCAST_GET_STORE_DATA").putExtra(PREFIX + "EXTRA_STORE_DATA", new ArrayList<>(list))
                .putExtra(PREFIX + "EXTRA_SCALE", scale).putExtra(PREFIX + "EXTRA_IS_STORED", isStored));
    }

    public void onUserRegisterResult(UserRegisterResult res) {
        send(intent("BROADCAST_VA_USER_REGISTER_DATA").putExtra(PREFIX + "EXTRA_USER_REGISTER_DATA", res));
    }

    public void onUserDeleted(UserDefinedDeleteResult res) {
        send(intent("BROADCAST_VA_USER_DELETE_DATA").putExtra(PREFIX + "EXTRA_USER_DEFINED_DELETE_DATA", res));
    }

    public void onSetConfig(boolean isSync) {
        send(intent("BROADCAST_SET_USER_SCALE_CONFIG_RESULT").putExtra(PREFIX + "EXTRA_SET_USER_SCALE_CONFIG_RESULT", isSync));
    }

    public void onFunctionSwitchResult(boolean success) {
        send(intent("BROADCAST_SET_NORMAL_SCALE_MEASURE_FAT_RESULT").putExtra(PREFIX + "EXTRA_SET_NORMAL_SCALE_MEASURE_FAT_RESULT", success));
    }

    public void onUserList(ArrayList<Integer> list, ArrayList<VaScaleUserInfo> vaUsers) {
        send(intent("BROADCAST_VA_USER_LIST").putExtra(PREFIX + "EXTRA_USER_INDEXES", list)
                .putParcelableArrayListExtra(PREFIX + "EXTRA_VA_USERS", vaUsers));
    }

    public void onSettingsChanged(boolean kilograms, boolean weightHold, boolean bootBind) {
        send(intent("BROADCAST_SCALE_SETTINGS").putExtra(PREFIX + "EXTRA_KILOGRAMS", kilograms)
                .putExtra(PREFIX + "EXTRA_WEIGHT_HOLD", weightHold).putExtra(PREFIX + "EXTRA_BOOT_BIND", bootBind));
    }

    public void onSyncStateChanged(boolean success) {
        send(intent("BROADCAST_ON_SYNC_USER_INFO_COMPLETE").putExtra(PREFIX + "EXTRA_ON_SYNC_USER_RESULT", success));
    }

    public void onPairProgress(int current, int flag) {
        send(intent("BROADCAST_PAIR_PROGRESS").putExtra(PREFIX + "EXTRA_PAIR_CURRENT", current).putExtra(PREFIX + "EXTRA_PAIR_FLAG", flag));
    }

    public void onWeightData(double weight, int status) {
        send(intent("BROADCAST_GET_REAL_TIME_WEIGHT").putExtra(PREFIX + "EXTRA_WEIGHT", weight).putExtra(PREFIX + "EXTRA_WEIGHT_STATUS", status));
    }

    public void onBodyData(double perWeight, double totalWeight, boolean isAlive, BleScale scale, int distributionType) {
        send(intent("BROADCAST_BODY_DATA").putExtra(PREFIX + "EXTRA_PER_WEIGHT", perWeight)
                .putExtra(PREFIX + "EXTRA_TOTAL_WEIGHT", totalWeight).putExtra(PREFIX + "EXTRA_IS_ALIVE", isAlive)
                .putExtra(PREFIX + "EXTRA_SCALE", scale).putExtra(PREFIX + "EXTRA_DISTRIBUTION_TYPE", distributionType));
    }
}
