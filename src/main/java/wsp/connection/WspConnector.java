/*
 * Process-wide connection to a WSP scale that owns an OtaBleManager and routes events between it,
 * WspProtocol, a firmware uploader and a WspDataListener. connect stores the scale and user and
 * opens the link. onConnected builds the protocol and a WspCommander whose commands go into
 * OtaBleManager.enqueue. On onDeviceReady the connector either starts a firmware upload, starts a
 * Wi-Fi scan, or syncs time, announces users and sends Wi-Fi details. Characteristic reports are
 * split by UUID between uploader and protocol, and most protocol events are forwarded to
 * dataListener when one exists.
 */
package wsp.connection;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.dravanex.scale.model.WSPWiFIInfo;
import com.dravanex.scale.model.WspOTAInfo;
import com.dravanex.scale.model.e_2;
import com.dravanex.scale.wsp.model.fuction.NewWspSupportFunction;
import com.dravanex.scale.wsp.model.recieve.UserDefinedDeleteResult;
import com.dravanex.scale.wsp.model.recieve.UserDeleteResult;
import com.dravanex.scale.wsp.model.recieve.UserRegisterResult;
import com.dravanex.scale.wsp.model.recieve.UserVisitResult;
import com.dravanex.scale.wsp.model.send.VisitUser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import ble.base.BleDeviceBase;
import ble.base.BleManager;
import ble.base.CheckExceptionSender;
import command.WspCommander;
import app.analytics3.WspLogger;
import manager.ProtocolRegistry;
import manager.VisitUserManager;
import measure.MeasureListener;
import scale.ble2.DataListener;
import scale.ble2.GattListener;
import scale.ble2.SegmentedUploader;
import protocol.WspDataListener;
import protocol.WspListener;
import protocol.WspProtocol;
import uuids.OtaUuids;

public class WspConnector extends BleDeviceBase implements OtaBleManager.OtaCallback, WspListener, DataListener {
    private WSPWiFIInfo wifiInfo;
    private OtaBleManager otaBle;
    /**
     * True from the start of a Wi-Fi scan until onWifiScanFinished; while set, the delayed task in
     * onDeviceReady skips the Wi-Fi details.
     */
    private boolean wifiScanning;
    /**
     * Set by onServiceReady, true only when all four OtaUuids characteristics were found.
     */
    private boolean otaEnabled;
    /**
     * Created by startOta and null until an upload starts; it receives OTA notifications and
     * characteristic reports.
     */
    private GattListener otaUpdater;
    /**
     * Singleton; release sets it back to null so the next getInstance builds a fresh connector.
     */
    private static WspConnector instance;
    private WspProtocol wspProtocol;
    private BleUser bleUser;
    private WspCommander wspCommander;
    private WspDataListener dataListener;
    private BleScale bleScale;

    private WspConnector(Context context) {
        super(context);
    }

    public static WspConnector getInstance(Context context) {
        if (instance == null) {
            instance = new WspConnector(context);
        }
        return instance;
    }

    @Override
    protected BleManager createManager() {
        if (otaBle == null) {
            otaBle = new OtaBleManager(context);
        }
        return otaBle;
    }

    @Override
    public void onConnected() {
        super.onConnected();
        this.wspProtocol = new WspProtocol(bleScale, bleUser, this);
        // The method reference fits the single-method CommandSink, so every command the commander
        // builds lands in OtaBleManager's queue.
        this.wspCommander = new WspCommander(otaBle::enqueue);
        // Registers the fresh protocol globally; release registers null again.
        ProtocolRegistry.getInstance().register(wspProtocol);
    }

    @Override
    public void onOtaReady(boolean readiness) {
        if (readiness) {
            otaBle.requestMtu();
        } else {
            onFailed();
        }
    }

    @Override
    public void onDeviceReady() {
        super.onDeviceReady();
        // An upload replaces the normal setup only when OTA is enabled, the image is non-null and
        // the version is positive. Otherwise the steps below run.
        WspOTAInfo wspOTAInfo = bleScale.getOtaInfo();
        if (wspOTAInfo != null) {
            final byte[] data = wspOTAInfo.getData();
            int version = wspOTAInfo.getVersion();
            if (otaEnabled && data != null && version > 0) {
                startOta(version, data);
                return;
            }
        }
        if (bleScale.isWifiScanMode()) {
            this.wspCommander.startWifiScan();
            this.wifiScanning = true;
            WspLogger.logWspStart("wsp秤开启了wifi扫描");
        } else {
            this.wspCommander.syncTime(new Date());
            if (wifiInfo == null) {
                // Pending visit users are copied, then the shared list and the manager's copy are
                // emptied so they are sent once. With none pending, only the connected user is
                // sent.
                List<VisitUser> list = VisitUserManager.getInstance().getVisitUsers();
                if (list != null && !list.isEmpty()) {
                    final ArrayList<VisitUser> users = new ArrayList<>();
                    users.addAll(list);
                    list.clear();
                    VisitUserManager.getInstance().setVisitUsers(null);
                    this.wspCommander.visitUsers(users);
                } else {
                    this.wspCommander.visitUser(bleUser, bleScale.getSupportFunction());
                }
            } else if (handler != null) {
                // Wi-Fi details are sent after a short delay
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Skipped if release ran during the delay, since wspProtocol is then null.
                        // Wi-Fi details are held back while a scan runs because onWifiScanFinished
                        // sends them.
                        if (WspConnector.this.wspProtocol != null) {
                            List<VisitUser> list = VisitUserManager.getInstance().getVisitUsers();
                            if (list != null && !list.isEmpty()) {
                                final ArrayList<VisitUser> users = new ArrayList<>();
                                users.addAll(list);
                                list.clear();
                                VisitUserManager.getInstance().setVisitUsers(null);
                                WspConnector.this.wspCommander.visitUsers(users);
                            }
                            if (!WspConnector.this.wifiScanning) {
                                WspConnector.this.wspProtocol.sendWifiInfo(WspConnector.this.wifiInfo);
                            }
                        }
                    }
                }, 2000L);
            }
        }
    }

    @Override
    public void onRawData(byte[] data) {

    }

    @Override
    public void onCheckException(int reason) {
        CheckExceptionSender.sendCheckException(context, reason);
    }

    @Override
    public void onWifiInfo(WSPWiFIInfo info) {
        if (dataListener != null) {
            dataListener.setWifiInfo(info);
        }
    }

    @Override
    public void onDeviceIdChanged(int deviceId) {
    }

    @Override
    public void onMeasureEnableChanged(boolean synchronize) {
        if (dataListener != null) {
            dataListener.setMeasureEnable(synchronize);
        }
    }

    /**
     * Sends the stored Wi-Fi details that the delayed task in onDeviceReady held back during the
     * scan.
     */
    @Override
    public void onWifiScanFinished() {
        wspCommander.stopWifiScan();
        wifiScanning = false;
        if (wifiInfo != null) {
            wspProtocol.sendWifiInfo(wifiInfo);
        }
    }

    @Override
    public void onCompleted(boolean completed) {
    }

    /**
     * Resends visit info for the connector's stored user, and only when no Wi-Fi details are held.
     */
    @Override
    public void onUserUpdated(BleUser bleUser) {
        if (wifiInfo == null) {
            wspCommander.visitUser(this.bleUser, bleScale.getSupportFunction());
        }
    }

    @Override
    public void onCheckResult(boolean isCheck) {
    }

    @Override
    public void onScaleEvent(e_2 status) {
    }

    @Override
    public void onStable() {
    }

    @Override
    public void onSyncFinished() {
    }

    @Override
    public void onScaleIdle() {
    }

    @Override
    public void onHeaderSent() {
        if (dataListener != null) {
            dataListener.onOtaStarted();
        }
    }

    @Override
    public void onScaleAwake() {
    }

    @Override
    public void onUserDeleted(UserDeleteResult result) {
        if (dataListener != null) {
            dataListener.onUserDeleted(result);
        }
    }

    /**
     * Copies the baby-mode and target flags into the scale's support function when it has one,
     * then starts interaction either way.
     */
    @Override
    public void onSupportFunction(NewWspSupportFunction support) {
        if (bleScale.getSupportFunction() != null) {
            bleScale.getSupportFunction().setSupportBabyMode(support.isSupportBabyMode());
            bleScale.getSupportFunction().setSupportTarget(support.isSupportTarget());
            WspLogger.logWspResume("mScale同步设备信息 是否支持抱婴模式 " + support.isSupportBabyMode());
            WspLogger.logWspResume("mScale同步设备信息 是否支持设置目标 " + support.isSupportTarget());
        }
        onStartInteracting();
    }

    @Override
    public void onSettingsApplied() {
    }

    @Override
    public void onModeChanged(boolean enabled) {
    }

    @Override
    public void onWifiPasswordReceived(String psw) {
        if (dataListener != null) {
            dataListener.onWifiPassword(psw);
        }
    }

    @Override
    public void onMeasureResult(ScaleMeasuredBean bean, BleScale scale) {
        if (dataListener != null) {
            dataListener.onMeasureUpdate(bean, bleScale.isEightElectrodes(), false, bleScale);
        }
    }

    @Override
    public void onRealTimeWeight(double weight, double impedance) {
        final MeasureListener listener = this.dataListener;
        if (listener != null) {
            listener.onWeightChanged(weight, impedance, 0, bleScale);
        }
    }

    @Override
    public void onMeasureSaveResult(ScaleMeasuredBean scaleMeasuredBean, boolean saveSuccess) {
    }

    @Override
    public void onMeasureSaved(ScaleMeasuredBean bean) {
    }

    @Override
    public void onBodyMeasured(double weight, boolean isStabilized, boolean impedanceReady, int impedanceValue, double bmi) {
        if (dataListener != null) {
            dataListener.onBodyMeasured(weight, isStabilized, impedanceReady, impedanceValue, bmi);
        }
    }

    @Override
    public void onScaleMeasured(ScaleMeasuredBean bean, BleScale scale) {
    }

    @Override
    public void onCustomUserDeleted(UserDefinedDeleteResult result) {
        if (dataListener != null) {
            dataListener.onCustomDeleted(result);
        }
    }

    @Override
    public void onUserRegistered(UserRegisterResult register) {
        if (dataListener != null) {
            dataListener.onRegistered(register);
        }
    }

    @Override
    public void onCommand(byte order) {
        wspCommander.sendCommand(order);
    }

    /**
     * Logged always but forwarded only while connected. release sets connected to false and
     * reports state 0 itself.
     */
    @Override
    public void onMeasureStateChange(int state) {
        WspLogger.logWspStart("onMeasureStateChange--newState:" + state);
        if (!connected) {
            return;
        }
        if (dataListener != null) {
            dataListener.onMeasureStateChange(state);
        }
    }

    @Override
    public void onStatusChanged(boolean status) {
        if (dataListener != null) {
            dataListener.onStatusChanged(status);
        }
    }

    @Override
    public void onUnsteadyWeight(double weight, int impedance) {
        // Unsteady weights are forwarded only when bleUser.isVisitorMode() is true.
        if (bleUser.isVisitorMode()) {
            final MeasureListener listener = this.dataListener;
            if (listener != null) {
                listener.onUnsteadyWeight(weight, impedance);
            }
        }
    }

    @Override
    public void onFailed() {
        if (this.dataListener != null) {
            this.dataListener.onFailed();
        }
    }

    @Override
    public void onComplete() {
        if (dataListener != null) {
            dataListener.onComplete();
        }
    }

    @Override
    public void onChunkSent() {
        if (dataListener != null) {
            dataListener.onChunkSent();
        }
    }

    @Override
    public void onProgress(int progress) {
        if (dataListener != null) {
            dataListener.onProgress(progress);
        }
    }

    @Override
    public void onStoredData(List<ScaleMeasuredBean> beans) {
        if (dataListener != null) {
            dataListener.onMeasuredList(beans, bleScale.isEightElectrodes(), bleScale);
        }
    }

    @Override
    public void onScaleLeft() {
    }

    @Override
    public void onBodyFatAlgorithm(int bodyFatAlgorithm) {
        wspCommander.sendBodyFatAlgorithm(bodyFatAlgorithm);
    }

    @Override
    public void onOtaData(byte[] data) {
        wspCommander.sendBytes(data);
    }

    @Override
    public void onCharacteristicNotify(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        if (otaUpdater != null) {
            otaUpdater.onCharacteristicWrite(gatt, characteristic);
        }
    }

    /**
     * A result code of 1 counts as success in the details sent with the stored user's id.
     */
    @Override
    public void onUserVisitResult(UserVisitResult result) {
        if (dataListener != null) {
            dataListener.onUserVisited(result);
            this.dataListener.onVisitDetails(bleUser.getUserId(), result.getIndex(), result.getResult() == 1);
        }
    }

    /**
     * Stops the protocol and uploader first, unregisters, disables notifications and disconnects.
     * It then reports state 0 to the listener before dropping the listener, the address and the
     * singleton.
     */
    @Override
    public void release() {
        if (wspProtocol != null) {
            wspProtocol.destroy();
        }
        this.wspProtocol = null;
        // A firmware upload still waiting on the link stops waiting and fails.
        if (otaUpdater instanceof SegmentedUploader) {
            ((SegmentedUploader) otaUpdater).onDestroy();
        }
        ProtocolRegistry.getInstance().register(null);
        otaBle.disableNotifications();
        otaBle.disconnect();
        connected = false;
        MeasureListener listener = this.dataListener;
        if (listener != null) {
            listener.onMeasureStateChange(0);
        }
        deviceAddress = null;
        dataListener = null;
        WspLogger.logWspStart("秤连接服务onDestroy");
        super.release();
        instance = null;
    }

    /**
     * Routes uploader writes into OtaBleManager's data queue, which accepts only the four OtaUuids
     * characteristics.
     */
    @Override
    public void writeCharacteristic(UUID uuid, byte[] data) {
        otaBle.writeData(uuid, data);
    }

    /**
     * Null or empty values are ignored, and nothing is handled without a protocol, not even OTA
     * traffic. Values from the four OtaUuids characteristics go to the uploader, and all others go
     * to the protocol with the write-result type.
     */
    @Override
    public void onCharacteristicResult(BluetoothGattCharacteristic characteristic, int type) {
        if (characteristic != null) {
            UUID uuid = characteristic.getUuid();
            byte[] data = characteristic.getValue();
            if (data == null || data.length == 0) {
                return;
            }
            if (this.wspProtocol == null) {
                WspLogger.logWspStop("wspDoubleDecoder 为null");
                return;
            }
            if (OtaUuids.CONTROL.equals(uuid)) {
                this.otaUpdater.onNotify(uuid, characteristic.getValue());
            } else if (OtaUuids.NOTIFY.equals(uuid)) {
                this.otaUpdater.onNotify(uuid, characteristic.getValue());
            } else if (OtaUuids.WRITE.equals(uuid)) {
                this.otaUpdater.onNotify(uuid, characteristic.getValue());
            } else if (OtaUuids.INDICATE.equals(uuid)) {
                this.otaUpdater.onNotify(uuid, characteristic.getValue());
            }else{
                wspProtocol.handleCharacteristic(characteristic, type);
            }
        }
    }

    /**
     * Builds the uploader first, then tells the scale the version and image length; chunk size and
     * header wait for onMtuChanged.
     */
    public void startOta(final int version, final byte[] data) {
        otaUpdater = new SegmentedUploader(bleScale, data, this);
        wspCommander.startOtaTransfer(version, data.length);
    }

    /**
     * len is the usable payload from OtaGattCallback, e.g. 514 after a 517 MTU, so each chunk fits
     * one write; the header follows at once.
     */
    @Override
    public void onMtuChanged(int len) {
        if (otaUpdater != null) {
            otaUpdater.setChunkSize(len);
            otaUpdater.sendHeader();
        }
    }

    /**
     * A missing user or scale means disconnect: with no manager yet everything is released,
     * otherwise only the link drops. The listener is created once and later only retargeted to the
     * new MAC.
     */
    public void connect(Context context, BleScale bleScale, BleUser bleUser) {
        if (bleUser == null || bleScale == null) {
            if (otaBle == null) {
                release();
                return;
            }
            otaBle.disconnect();
            return;
        }
        this.bleUser = bleUser;
        this.bleScale = bleScale;
        deviceAddress = bleScale.getMac();
        wifiInfo = bleScale.getWifiInfo();
        WspLogger.logWspResume("wsp连接传入的用户信息：" + bleUser);
        WspLogger.logWspResume("wsp连接传入的秤端信息：" + bleScale);
        if (dataListener == null) {
            dataListener = new WspDataListener(deviceAddress, this.context);
        } else {
            dataListener.updateMac(deviceAddress);
        }
        super.connect(deviceAddress);
    }

    /**
     * Called from checkServices with whether all four OtaUuids characteristics exist.
     */
    @Override
    public void onServiceReady(boolean enabled) {
        this.otaEnabled = enabled;
    }

    /**
     * Same as release, so the singleton is dropped too.
     */
    public void disconnect() {
        release();
    }
}
