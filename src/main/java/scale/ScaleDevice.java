/*
 * Holds one shared BLE body-fat scale connection and routes its results to a ScaleNotifier.
 * connect stores the scale and user, builds the notifier or points the existing one at the new
 * address, and starts the base-class connection by MAC. Once connected, a VaDecoder is built from
 * that scale and user with this object as its callback. Characteristic notifications go to the
 * decoder, and its callbacks come back here to be forwarded to the notifier or sent as local
 * broadcasts. release destroys the decoder, disconnects, reports state 0 and clears the shared
 * instance.
 */
package scale;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.analytics3.VaLogger;

import ble.base.BleDeviceBase;
import ble.base.BleManager;

import protocol.BaseDecoder;

import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.dravanex.scale.model.vaconfig.VaScaleUserInfo;
import com.dravanex.scale.wsp.model.recieve.UserDefinedDeleteResult;
import com.dravanex.scale.wsp.model.recieve.UserRegisterResult;
import com.dravanex.scale.wsp.model.recieve.UserVisitResult;

import manager.StoredDataManager;

import device.scale.ScaleCallback;
import device.scale.ScaleWeightListener;
import device.scale.VaDecoder;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 体脂秤单例
 */
public class ScaleDevice extends BleDeviceBase implements ScaleBleManager.Callback, ScaleCallback {

    /**
     * Cleared by release, so the next getInstance call builds a fresh device with a new manager
     * and no stored scale or user.
     */
    private static ScaleDevice instance;

    private ScaleDevice(Context context) {
        super(context);
    }

    /**
     * The context from the first call is kept; later calls return the existing instance and ignore
     * their argument until release clears it.
     */
    public static ScaleDevice getInstance(Context context) {

        if (instance == null) instance = new ScaleDevice(context);
        return instance;
    }


    /**
     * Null until onConnected, so notifications are dropped and submitWeight returns false before
     * the first connection completes.
     */
    private ScaleWeightListener dataHandler;//体脂数据解析器

    private ScaleBleManager scaleAdapter;
    private BleScale scale;
    private BleUser user;

    /**
     * Created on the first connect with a non-null scale and user; several callbacks below call it
     * without a null check and so depend on connect having run first.
     */
    private ScaleNotifier listener; // 通知监听

    @Override
    protected BleManager createManager() {
        // Built once and then returned again, so repeated calls hand back the same manager that
        // connect, disconnect and raw-data handling use.
        if (scaleAdapter == null)
            scaleAdapter = new ScaleBleManager(context);
        return scaleAdapter;
    }

    @Override
    public void onConnected() {
        super.onConnected();
        // The decoder captures the scale and user stored by connect, so connect must set them
        // before the link comes up; each new connection replaces the previous decoder.
        dataHandler = new VaDecoder(scale, user, this);
    }


    @Override
    public void onStatusChanged(boolean connected) {
        listener.onStatusChanged(connected);
    }

    @Override
    public void onDeviceReady() {  }

    @Override
    public void onError(int errorCode) {
        listener.onError(errorCode);
    }

    @Override
    public void release() {
        // Only BaseDecoder implementations have onDestroy, so other decoders are simply dropped.
        if (dataHandler != null && dataHandler instanceof BaseDecoder){
            ((BaseDecoder)dataHandler).onDestroy();
        }

        super.release();

        // The link is closed only while the connected flag is still set; the flag is then cleared
        // and state 0 is reported either way.
        if (scaleAdapter != null && connected) {
            scaleAdapter.disconnect();
        }

        connected = false;
        if(listener != null)
            listener.onScaleStateChanged(0);
        instance = null;
    }

    @Override
    public void onScaleConnected() {
        // Destroys whichever instance getInstance returns, which releases its connection and
        // clears the shared instance.
        getInstance(context).destroy();
    }

    public void onCommandResult(int state) {
        // Command results that arrive after the link is down are ignored.
        if (!connected) {
            return;
        }
        if (listener != null)
            listener.onScaleStateChanged(state);
    }

    @Override
    public void onUserCountChanged(int num, boolean isClear) {
        listener.onUserCountChanged(num, isClear);
    }

    @Override
    public void onBatteryLevel(int battery) {
        if (isConnected()) {
            scale.getDeviceType();
        }
    }

    @Override
    public void onMeasuringChanged(boolean measuring) {
        listener.onMeasuring(measuring);
    }

    @Override
    public void onUserVisitResult(UserVisitResult res) {
        listener.onUserVisitResult(res);
        // The visit counts as successful only when the result code equals 1; the id comes from the
        // user stored by connect.
        listener.onVisitedUser(user.getUserId(), res.getIndex(), res.getResult() == 1);
    }

    @Override
    public void onMeasuredResult(ScaleMeasuredBean mCoreBean, boolean stable) {
        if (listener != null) {
            // When the bean asks for adjustment, the stored-data adjustment runs between two log
            // entries of the bean before it is forwarded.
            if (mCoreBean.isNeedAdjust()) {
                VaLogger.logVaPause("单蓝牙八电极调整之前(VA):" + mCoreBean);
                StoredDataManager.getInstance().adjust();
                VaLogger.logVaPause("单蓝牙八电极调整之后(VA):" + mCoreBean);
            }
            listener.onMeasuredResult(mCoreBean, stable, scale);
        }
    }

    public void onEightElectrodeResult(ScaleMeasuredBean mCoreBean, BleScale scaleSetting) {
        // Eight-electrode results reuse the measured-data path as non-storable data, so the weight
        // write-back check below also applies to them.
        onMeasuredData(mCoreBean, false);
    }

    public void onFinalMeasuredResult(ScaleMeasuredBean mCoreBean, BleScale scaleSetting) {
        if (listener != null)
            listener.onFinalMeasuredResult(mCoreBean, scale);
    }

    @Override
    public void onMeasuredData(ScaleMeasuredBean mCoreBean, boolean canBeStored) {
        if (listener != null) {
            // With resistance present but zero body fat and a positive weight, the weight is
            // written back to the decoder. This is skipped when the device type is 134.
            if (mCoreBean.getData().getResistance50() > 0 && mCoreBean.getData().getBodyfat() == 0 && mCoreBean.getData().getWeight() > 0 && scale.getDeviceType() != 134) {//存在阻抗 但是脂肪为0 反写体重
                VaLogger.logVaResume("有阻抗但测脂为0 反写体重 " + mCoreBean.getData().getWeight());
                // For example, with resistance 500, body fat 0 and weight 70.5 on any other device
                // type, 70.5 goes to the decoder; submitWeight does nothing unless the manager,
                // decoder and connected flag are all present.
                submitWeight(mCoreBean.getData().getWeight());
            }

            listener.onMeasuredData(mCoreBean, canBeStored, scale);
        }
    }

    @Override
    public void onUserRegisterResult(UserRegisterResult res) {
        listener.onUserRegisterResult(res);
    }

    @Override
    public void onUserDeleteResult(UserDefinedDeleteResult res) {
        listener.onUserDeleted(res);
    }

    @Override
    public void onStart() {
        // Local broadcasts reach only receivers registered with this app's LocalBroadcastManager;
        // onSettingFailed sends the matching failure action.
        Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_WRITE_SCALE_MODEL_SUCCESS");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void onSettingFailed() {
        Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_WRITE_SCALE_MODEL_FAIL");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onFinished() {
        // The onDeviceReady override is empty, so the base class ready handling runs only from
        // here, just before interaction starts.
        super.onDeviceReady();
        onStartInteracting();
    }

    @Override
    public void onProgress(int battery) {
        // The progress value is sent as the battery extra, together with the MAC stored by
        // connect.
        Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_BATTERY_DATA");
        intent.putExtra("com.dravanex.scale.constant.EXTRA_BATTERY_DATA", battery);
        intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", deviceAddress);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

    }

    public void connect(Context activity, BleScale scaleBle, BleUser mUser) {

        // A null user or scale means disconnect: a full release when no manager has been built
        // yet, otherwise only a disconnect that keeps this instance.
        if (mUser == null || scaleBle == null) {
            if (scaleAdapter == null) release();
            else scaleAdapter.disconnect();

        } else {
            this.user = mUser;
            this.scale = scaleBle;

            // The MAC becomes the address used for the connection, the notifier and the battery
            // broadcasts.
            this.deviceAddress = scaleBle.getMac();

            // The notifier is reused across connects and only its address is updated.
            if(listener == null) {
                listener = new ScaleNotifier(deviceAddress, context);
            } else listener.setDeviceAddress(deviceAddress);

            super.connect(deviceAddress);

        }

    }

    @Override
    public void onUnitChanged(boolean isSync) {
        listener.onSetConfig(isSync);
    }

    @Override
    public void onUserListReceived(ArrayList<Integer> list, ArrayList<VaScaleUserInfo> vaUsers) {
        listener.onUserList(list, vaUsers);
    }

    @Override
    public void onRawDataReceived(UUID serviceId, byte[] value) {
        scaleAdapter.handleRawData(serviceId, value);
    }

    @Override
    public void onDeviceConnected(UUID uuid) {
        // Nothing is written before createManager has built the manager.
        if (scaleAdapter != null) {
            // The decoder asks for the scale settings here; they are read only when scale.isSupportVa() holds.
            if (scale != null && scale.isSupportVa()) {
                scaleAdapter.writeScaleConfig();
            }
        }
    }

    @Override
    public void onCharacteristic(BluetoothGattCharacteristic characteristic) {
        // Notifications that arrive before onConnected has built the decoder are dropped.
        if(dataHandler == null) return;
        dataHandler.onNotify(characteristic.getUuid(), characteristic.getValue());
    }

    public void onSupportedUnits(byte[] bytes) { } //not implemented!

    @Override
    public void onSettingsChanged(boolean kilograms, boolean weightHold, boolean bootBind) {
        listener.onSettingsChanged(kilograms, weightHold, bootBind);
    }

    @Override
    public void onSyncStateChanged(boolean success) {
        listener.onSyncStateChanged(success);
    }

    @Override
    public void onPairingProgress(int current, int flag) {
        listener.onPairProgress(current, flag);
    }

    public void onMeasuringStarted(double weight, int status) {
        // Weight is forwarded only when user.isVisitorMode() is true.
        if (user.isVisitorMode()) {
            if(listener != null)
                listener.onWeightData(weight, status);
        }
    }

    public void onStoredDataList(List<ScaleMeasuredBean> scaleMeasuredBeans) {
        // Stored data is forwarded with isStored false.
        onMeasuredList(scaleMeasuredBeans, false);
    }

    @Override
    public void onMeasuredList(List<ScaleMeasuredBean> arrayList, boolean isStored) {
        if(listener != null) {
            VaLogger.logVaPause("VA存储数据条数 " + arrayList.size());
            listener.onMeasuredList(arrayList, isStored, scale);
        }
    }

    public void onBodyData(double perWeight, double totalWeight) {
        // Forwards with isAlive false and distribution type 0.
        onBodyDataUpdated(perWeight, totalWeight, false, 0);
    }

    @Override
    public void onBodyDataUpdated(double perWeight, double totalWeight, boolean isAlive, int mDistributionType) {
        if(listener != null)
            listener.onBodyData(perWeight, totalWeight, isAlive, scale, mDistributionType);
    }

    public void destroy() {
        release();
        instance = null;
    }

    public boolean submitWeight(Double weight) {
        // The decoder's accept result is returned only when the manager, decoder and connected
        // flag are all present; otherwise the weight is not sent and false is returned.
        if (scaleAdapter != null && dataHandler != null && connected) {
            return dataHandler.accept(weight);
        }
        return false;
    }


    @Override
    public void onScaleReady() { }

    public void onFunctionSwitchResult(boolean success) {
        if (listener != null)
            listener.onFunctionSwitchResult(success);
    }

    public void disconnect() {
        // Closes the link but keeps this instance, its decoder, notifier and stored scale and
        // user.
        if (scaleAdapter != null) scaleAdapter.disconnect();
    }
}
