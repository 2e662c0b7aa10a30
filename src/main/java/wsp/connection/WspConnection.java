/*
 * Runs one Bluetooth connection to a dual-mode scale: it turns connection and decoder events into
 * queued scale commands and forwards results to a WspCallback. connect stores the user, the scale
 * and any pending wifi info, then starts the base connection. onConnected builds the decoder and
 * CommandSender. onDeviceReady either starts a firmware upload or sends time and location and asks
 * for device info, after which onScaleInfo sets the unit, transfer flag and switches and moves on
 * to wifi scanning or user sync. onCharacteristicResult routes OTA characteristics to the uploader
 * and all others to the decoder, and commandReceiver accepts commands from other components by
 * local broadcast only while connected.
 */
package wsp.connection;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleConfig;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.IndicateConfig;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.dravanex.scale.model.WSPWiFIInfo;
import com.dravanex.scale.model.WspOTAInfo;
import com.dravanex.scale.wsp.model.recieve.UserDefinedDeleteResult;
import com.dravanex.scale.wsp.model.recieve.UserDeleteResult;
import com.dravanex.scale.wsp.model.recieve.UserRegisterResult;
import com.dravanex.scale.wsp.model.recieve.UserVisitResult;
import com.dravanex.scale.wsp.model.send.SyncTime;
import com.dravanex.scale.wsp.model.send.UserInfo;
import com.dravanex.scale.wsp.model.send.VisitUser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import ble.base.BleDeviceBase;
import ble.base.BleManager;
import ble.base.CheckExceptionSender;
import app.analytics3.WspLogger;
import scale.util.ScaleUtils;
import scale.ble2.DataListener;
import scale.ble2.GattListener;
import scale.ble2.SegmentedUploader;
import wspcore.WspCallback;
import wspcore.WspListener;
import wspcore.WspDoubleDecoder;
import wspcmd.CommandSender;
import uuids.OtaUuids;
import manager.ProtocolRegistry;
import manager.StoredDataManager;
import manager.VisitUserManager;
import setting.ConfigManager;

/**
 * 双模秤的蓝牙连接，处理秤端交互命令、测量数据以及wifi配网
 */
public class WspConnection extends BleDeviceBase implements OtaBleManager.OtaCallback, WspListener, DataListener {
    /**
     * Singleton created lazily by getInstance and set back to null at the end of release, so the
     * next getInstance builds a fresh object and registers the receiver again.
     */
    private static WspConnection instance;
    /**
     * Created lazily in createManager and reused. MTU requests, characteristic writes, queued
     * commands and disconnects all go through it.
     */
    private OtaBleManager controller;
    /**
     * user and scale are set only by connect and are dereferenced without null checks in most
     * handlers, so those handlers assume connect ran with both non-null.
     */
    private BleUser user;
    private BleScale scale;
    /**
     * Built in onConnected and released and nulled in release. While it is null, incoming
     * characteristic data is dropped and broadcast commands are refused.
     */
    private WspDoubleDecoder decoder;
    /**
     * Copied from the scale in connect. When non-null it is pending provisioning, sent either by
     * onFinish or by the delayed task in startWifiScan, and it also gates user sync in
     * onScaleStateChange and onCustomUserDeleted.
     */
    private WSPWiFIInfo wifiInfo;
    /**
     * Built in onConnected around controller::enqueue, so every command is queued on the
     * controller. Most callers use it without a null check and rely on onConnected having run.
     */
    private CommandSender commandSender;
    /**
     * Created on the first connect for the device address, reused with an updated address on later
     * connects, and nulled in release, after which forwarded events are dropped.
     */
    private WspCallback callback;
    /**
     * Set by startOta to a SegmentedUploader. It then receives the MTU chunk size, GATT write
     * callbacks and OTA-characteristic notifications.
     */
    private GattListener otaUpdater;
    /**
     * 是否支持OTA标志位
     */
    private boolean otaEnabled;
    /**
     * Stored from setWifiFlag and passed unchanged as the last argument of every
     * callback.syncUserInfo call.
     */
    private boolean syncEnabled;
    /**
     * One-shot flag: syncUsers sets it for a non-visitor user whose index is -1, and the next
     * onScaleInfo skips setSwitches once and clears it. release also clears it.
     */
    private boolean noSetCustom;
    /**
     * Stored by onVisitResult only when a callback exists. A result of 1 gates the user-info sync
     * in onVisitFinished, onTransferDone and onSwitchHeartRate.
     */
    private UserVisitResult lastVisitResult;
    /**
     * 是否正在扫描wifi标志位
     */
    private boolean wifiScanning;
    /**
     * Boxed so that null means undecided. The first syncUsers call with a user sets it to true for
     * a non-visitor user with index -1, and later calls leave it unchanged.
     */
    private Boolean registering;
    /**
     * Copied from scaleFeatures.isSupportReadUnit() each time onScaleInfo runs.
     */
    private boolean unitReadable;
    /**
     * Stays null until onScaleInfo stores the scale's reply. startWifiScan and onSwitchHeartRate
     * treat null as no support.
     */
    private com.dravanex.scale.model.e_2 scaleFeatures;

    /**
     * Only the action "action_send_wsp_cmd" is handled. The int extra "extra_wsp_cmd_type" picks
     * the command, and its default 0 matches no case, so nothing is sent.
     */
    private BroadcastReceiver commandReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                case "action_send_wsp_cmd":
                    int cmdType = intent.getIntExtra("extra_wsp_cmd_type", 0);
                    // The connected flag comes from the base class. Checking sender and decoder as
                    // well refuses commands that arrive between the link coming up and onConnected
                    // building them.
                    if (!connected || commandSender == null || decoder == null) {
                        WspLogger.logWspStop("发送双模称交互命令，但是双模称未连接");
                        return;
                    }
                    switch (cmdType) {
                        case 800:
                            //设置时间
                            SyncTime syncTime = intent.getParcelableExtra("extra_type_sync_time");
                            if (null != syncTime) {
                                commandSender.sendTime(syncTime.getTime());
                            } else {
                                WspLogger.logWspStop("设置时间，但是传递的对象为空");
                            }
                            break;
                        case 801:
                            //注册用户
                            int userId = intent.getIntExtra("extra_type_user_register", -1);
                            // -1 is the default when the extra is missing, so a missing id is only
                            // logged.
                            if (-1 != userId) {
                                commandSender.registerUser(userId);
                                // The user's key is updated locally as soon as the register
                                // command is queued, before any UserRegisterResult arrives.
                                user.setUserKey(userId);
                            } else {
                                WspLogger.logWspStop("注册用户，但是传递参数为空");
                            }
                            break;
                        case 802:
                            //访问用户
                            VisitUser visitUser = intent.getParcelableExtra("extra_type_user_visit");
                            if (null != visitUser) {
                                // Goes through visitUser, so stored data may be cleared before the
                                // visit command is queued.
                                visitUser(visitUser.getIndex(), visitUser.getKey());
                            } else {
                                WspLogger.logWspStop("访问用户，但是传递参数为空");
                            }
                            break;
                        case 810:
                            //读取人体成分
                            commandSender.readBodyComposition();
                            WspLogger.logWspPause("读取人体成分特征值");
                            break;
                        case 809:
                            //读取体重
                            commandSender.readWeight();
                            WspLogger.logWspPause("读取用户体重特征值");
                            break;
                        case 813:
                            //删除多个用户
                            ArrayList<VisitUser> userArrayList = intent.getParcelableArrayListExtra("extra_type_user_list_delete");
                            // A null or empty list sends no delete command.
                            if (null != userArrayList && !userArrayList.isEmpty()) {
                                WspLogger.logWspPause("删除多个用户，userArrayList=" + userArrayList);
                                commandSender.deleteUsers(userArrayList);
                            } else {
                                WspLogger.logWspPause("删除多个用户，但是传递对象为空");
                            }
                            break;
                        case 814:
                            //修改用户信息
                            UserInfo userInfo = intent.getParcelableExtra("extra_type_user_info_modify");
                            if (null != userInfo) {
                                updateUserInfo(userInfo);
                            } else {
                                WspLogger.logWspStop("修改用户信息，但是传递对象为空");
                            }
                            break;
                        case 815:
                            // Needs no extras, and the reply comes back through the decoder.
                            commandSender.readUserList();
                            break;
                        case 816:
                            //自定义删除多个用户
                            ArrayList<VisitUser> deleteUserArrayList = intent.getParcelableArrayListExtra("EXTRA_TYPE_USER_DEFINED_LIST_DELETE");
                            if (null != deleteUserArrayList && !deleteUserArrayList.isEmpty()) {
                                WspLogger.logWspResume("自定义删除多个用户，deleteUserArrayList=" + deleteUserArrayList.toString());
                                commandSender.deleteDefinedUsers(deleteUserArrayList);
                            } else {
                                WspLogger.logWspResume("自定义删除多个用户，但是传递对象为空");
                            }
                            break;
                        case 817:
                            commandSender.sendMeasureAck();
                            break;
                        case 818:
                            //自定义更新用户最新测量记录
                            double weight = intent.getDoubleExtra("EXTRA_TYPE_UPDATE_MEASURE_RECORD", 0);
                            // The extra defaults to 0, so a missing or zero weight is refused. The
                            // record is written for the current user.getIndex().
                            if (0 != weight) {
                                commandSender.updateMeasureRecord(user.getIndex(), weight);
                            } else {
                                WspLogger.logWspResume("自定义更新用户最新测量记录，但是传递体重为0");
                            }
                            break;
                        case 819:
                            //自定义OTA升级命令
                            int version = intent.getIntExtra("EXTRA_TYPE_START_OTA_VERSION", 0);
                            long other = intent.getLongExtra("EXTRA_TYPE_START_OTA_OTHER", 0);
                            // Both extras default to 0, so the command goes out only when both are
                            // present and non-zero.
                            if (0 != version && 0 != other) {
                                commandSender.startCustomOta(version, other);
                            } else {
                                WspLogger.logWspResume("自定义OTA升级命令参数错误，version=" + version + ",other=" + other);
                            }
                            break;
                        default:
                            break;
                    }
                default:
                    break;
            }
        }
    };

    /**
     * 私有构造方法
     *
     * @param context
     */
    private WspConnection(Context context) {
        super(context);
        // Registered with the local broadcast manager of the given context, and unregistered in
        // release before the singleton is cleared.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_send_wsp_cmd");
        LocalBroadcastManager.getInstance(context).registerReceiver(commandReceiver, intentFilter);
    }

    /**
     * 修改用户信息实现
     */
    private void updateUserInfo(UserInfo userInfo) {
        // When scale.isClearStoredData() holds, stored data is cleared before the user is changed. visitUser does
        // the same before visiting.
        if (scale.isClearStoredData()) {
            StoredDataManager.getInstance().clear();
        }
        commandSender.modifyUserInfo(userInfo);
    }

    /**
     * 将秤的单位转换为wsp秤的单位
     *
     * @param type                秤的单位
     * @param isUnitConfigTwoGear 单位配置标记
     * @return wsp秤的单位
     */
    private int convertUnit(int type, boolean isUnitConfigTwoGear) {
        // Maps a configured unit to the scale's code. For example, type 8 gives 3, type 16 gives 5
        // when the two-gear flag is set and 2 otherwise, and any other value such as 1 passes
        // through unchanged.
        int realUnit;
        if (type == 8) {
            realUnit = 3;
        } else if (type == 16) {
            realUnit = isUnitConfigTwoGear ? 5 : 2;
        } else {
            realUnit = type;
        }
        return realUnit;
    }

    /**
     * 读取体成分
     */
    private void readBodyComposition() {
        // Called from onVisitResult after a visit result of 1.
        commandSender.readBodyComposition();
    }

    /**
     * 访问用户
     *
     * @param userId      用户ID
     * @param visitStatus 访问参数
     */
    private void visitUser(int userId, int visitStatus) {
        if (scale.isClearStoredData()) {
            StoredDataManager.getInstance().clear();
        }
        // Callers pass the user key as the second argument, for example 9999 for visitor mode.
        commandSender.visitUser(userId, visitStatus);
    }

    /**
     * The context is used only when no instance exists. Later calls ignore it and return the same
     * object until release clears it.
     */
    public static WspConnection getInstance(Context context) {

        if (null == instance) {
            instance = new WspConnection(context);
        }
        return instance;
    }

    /**
     * 根据用户信息进行注册、访问或修改用户等操作
     */
    private void syncUsers() {
        if (null == user) {
            WspLogger.logWspStop("wsp传入用户对象为空,不进行用户访问等操作");
            return;
        }
        // Marks a registration so that the next onScaleInfo does not push switches built from a
        // user that the scale has not stored yet.
        if (!user.isVisitorMode() && !user.isVisitorMode() && -1 == user.getIndex()) {
            noSetCustom = true;
            WspLogger.logWspResume("设置 noSetCustom true");
        }

        if (null == registering) {
            registering = !user.isVisitorMode() && -1 == user.getIndex();
            WspLogger.logWspResume("本次连接isRegister " + registering);
        }

        // Visitor mode always uses index 170 and key 9999. When info changed, both values are
        // written into the user object before the modify command is built from it.
        if (user.isVisitorMode()) {
            if (user.isInfoChanged()) {
                user.setIndex(170);
                user.setUserKey(9999);
                updateUserInfo(ScaleUtils.buildUserInfo(user, scale));
            } else {
                visitUser(170, 9999);
            }
            // When scale.isCustomized() is false, sendIndicateConfig is skipped; that method checks scale.isCustomized()
            // again itself.
            if (!scale.isCustomized()) {
                return;
            }
        } else {
            // With user.getIndex() at -1, any stored visit users are deleted first and the method
            // returns. Registration with user.getUserKey() then happens in onCustomUserDeleted once the
            // scale reports the deletion, and only when scale.isCustomized() is false.
            if (-1 == user.getIndex()) {
                if (-1 != user.getUserKey()) {
                    List<VisitUser> existUser = VisitUserManager.getInstance().getVisitUsers();
                    // With no stored visit users there is nothing to delete, so registration is
                    // sent at once.
                    if (null == existUser || existUser.isEmpty()) {
                        commandSender.registerUser(user.getUserKey());
                        return;
                    } else {
                        // The list is copied before the manager's list is cleared and set to null,
                        // so the same users cannot be queued for deletion twice and the copy stays
                        // intact for the command.
                        ArrayList<VisitUser> visitUsers = new ArrayList<>();
                        visitUsers.addAll(existUser);
                        existUser.clear();
                        VisitUserManager.getInstance().setVisitUsers(null);
                        commandSender.deleteDefinedUsers(visitUsers);
                        return;
                    }

                } else {
                    // Without a key there is nothing to register, so only leftover visit users are
                    // deleted.
                    List<VisitUser> existUser = VisitUserManager.getInstance().getVisitUsers();
                    if (null == existUser || existUser.isEmpty()) {
                        return;
                    } else {
                        ArrayList<VisitUser> visitUsers = new ArrayList<>();
                        visitUsers.addAll(existUser);
                        existUser.clear();
                        VisitUserManager.getInstance().setVisitUsers(null);
                        commandSender.deleteDefinedUsers(visitUsers);
                        return;
                    }
                }
            } else {
                // When user.getUserKey() is -1 and user.getIndex() is set, nothing is sent here. Only the
                // scale.isCustomized() check below still applies.
                if (-1 != user.getUserKey()) {
                    List<VisitUser> existUser = VisitUserManager.getInstance().getVisitUsers();
                    if (null == existUser || existUser.isEmpty()) {
                        // With no leftover visit users, changed info sends a modify and unchanged
                        // info sends a visit. With leftovers, only the delete goes out and
                        // onCustomUserDeleted continues the sequence.
                        if (user.isInfoChanged()) {
                            updateUserInfo(ScaleUtils.buildUserInfo(user, scale));
                        } else {
                            visitUser(user.getIndex(), user.getUserKey());
                        }
                    } else {
                        ArrayList<VisitUser> visitUsers = new ArrayList<>();
                        visitUsers.addAll(existUser);
                        existUser.clear();
                        VisitUserManager.getInstance().setVisitUsers(null);
                        commandSender.deleteDefinedUsers(visitUsers);
                    }
                }
            }
            // Paths with index -1 have already returned, so only users with an index on a
            // customized scale reach the indicate config.
            if (!scale.isCustomized()) {
                return;
            }
        }
        // Reached for visitor mode on a customized scale or for a non-visitor with an index on a
        // customized scale.
        sendIndicateConfig();
    }

    /**
     * Called last in the readiness sequence, from onDeviceReady when device info is not readable
     * and from onScaleInfo otherwise. It either starts a scan or goes on to user sync or wifi
     * provisioning.
     */
    private void startWifiScan() {
        if (scale.isWifiScanMode()) {
            int scanType;
            // Without a feature reply, or when scaleFeatures.isSupportScanType() is false, SCAN_TYPE_DEFAULT is used
            // regardless of scale.isWifiScanFull().
            if (null == scaleFeatures || !scaleFeatures.isSupportScanType()) {
                scanType = com.dravanex.scale.model.e_2.SCAN_TYPE_DEFAULT;
            } else {
                scanType = scale.isWifiScanFull() ? com.dravanex.scale.model.e_2.SCAN_TYPE_FULL : com.dravanex.scale.model.e_2.SCAN_TYPE_NEARBY;
            }
            commandSender.startWifiScan(scanType);
            // While this flag is true, the delayed task skips configWifi. onFinish clears it and
            // sends the stored wifi info itself.
            wifiScanning = true;
            WspLogger.logWspPause("wsp秤开启了wifi扫描");
        } else {
            if (null == wifiInfo) {
                // Without pending wifi info, users are synced at once.
                syncUsers();
            } else {
                //延迟2秒后下发暂存的用户以及wifi配网信息
                Handler deviceLastHandler = handler;
                // The handler comes from the base class. If it is null, neither the leftover-user
                // deletion nor the provisioning is scheduled.
                if (null != deviceLastHandler) {
                    deviceLastHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // release may null the decoder during the 2000 ms delay, so the task
                            // then does nothing.
                            if (null != decoder) {
                                List<VisitUser> existUser = VisitUserManager.getInstance().getVisitUsers();
                                // The empty branch means there are no leftover visit users to
                                // delete.
                                if (null == existUser || existUser.isEmpty()) {
                                } else {
                                    ArrayList<VisitUser> visitUsers = new ArrayList<>();
                                    visitUsers.addAll(existUser);
                                    existUser.clear();
                                    VisitUserManager.getInstance().setVisitUsers(null);
                                    commandSender.deleteDefinedUsers(visitUsers);
                                }
                                if (!wifiScanning) {
                                    decoder.configWifi(wifiInfo);
                                }
                            }
                        }
                    }, 2000);
                }
            }
        }
    }

    /**
     * 发送用户标识以及indicate配置
     */
    private void sendIndicateConfig() {
        if (null != scale && scale.isCustomized()) {
            if (user.getIndex() > 0) {
                if (null != user.getUserId()) {
                    // The key is sent only for a positive user.getIndex() and a non-null key, with its
                    // length in chars.
                    commandSender.sendUserKey(user.getIndex(), user.getUserId().length(), user.getUserId());
                }
            }
            // The indicate config is sent whenever it exists, even when the key was skipped, and
            // always with 0 as the first argument.
            IndicateConfig indicateConfig = user.getIndicateConfig();
            if (null != indicateConfig) {
                commandSender.setIndicateConfig(0, indicateConfig);
            }
        }
    }

    @Override
    public void onSyncState(boolean enable) {
        // Decoder events like this one are forwarded only while a callback exists, so after
        // release they are dropped.
        if (null != callback) {
            callback.onSyncState(enable);
        }
    }

    @Override
    public void setWifiFlag(boolean syncEnabled) {
        this.syncEnabled = syncEnabled;
    }

    @Override
    public void onMeasuredBean(ScaleMeasuredBean bean, BleScale scale) {
        if (null != callback) {
            // The scale argument from the decoder is ignored, and the connection's own scale is
            // passed on.
            callback.onMeasuredBean(bean, this.scale);
        }
    }

    @Override
    public void onReadyState(boolean enable) {
        if (enable) {
            // A ready link first requests an MTU. onMtuChanged then sizes the uploader's chunks
            // and sends its header when an upload is pending.
            controller.requestMtu();
        } else {
            onFailed();
        }
    }

    @Override
    public void onDeviceReady() {
        super.onDeviceReady();
        WspOTAInfo wspOTAInfo = scale.getOtaInfo();
        if (null != wspOTAInfo) {
            byte[] bytes = wspOTAInfo.getData();
            int version = wspOTAInfo.getVersion();
            // An upload starts only when onServiceReady reported OTA support, the package bytes
            // are non-null and the version is positive. The version is passed as startOta's first
            // argument, and the rest of the readiness steps are skipped.
            if (otaEnabled && null != bytes && 0 < version) {
                startOta(version, bytes);
                return;
            }
        }
        // The clock is set from the phone's current time on every ready link.
        commandSender.sendTime(new Date());
        // The weight mode is read only when the scale is customized or its variant and also
        // supports weight mode.
        if (scale.isCustomized() || scale.isCustomizedVariant()) {
            if (scale.isSupportWeightMode()) {
                commandSender.readWeightMode();
            }
        }
        if (null != scale && scale.isCustomized()) {
            //同步经纬度
            String latitude = scale.getLatitude();
            String longitude = scale.getLongitude();
            // Empty coordinates are skipped silently, and non-numeric ones are only logged.
            // setLocation takes longitude before latitude.
            if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                if (ScaleUtils.isNumeric(latitude) && ScaleUtils.isNumeric(longitude)) {
                    commandSender.setLocation(longitude, latitude);
                } else {
                    WspLogger.logWspReset("wsp秤fabrikam定制版收到的经纬度格式错误，lat=" + latitude + ",lon=" + longitude);
                }
            }
        }
        // If device info can be read, the unit and the wifi scan wait for onScaleInfo, which
        // passes scaleFeatures.isUnitConfigTwoGear() as the two-gear flag. Otherwise both happen now with the flag
        // false.
        if (scale.isSupportDeviceInfo()) {
            WspLogger.logWspFinish("秤端支持读取设备信息, 准备读取支持的具体信息");
            commandSender.readDeviceInfo();
        } else {
            WspLogger.logWspResume("秤端不支持读取设备信息，如果设置了仅显示st单位，默认转lb");
            BleScaleConfig bleScaleConfig = ConfigManager.getInstance().getConfig();
            // Without a stored config no unit is sent, but the wifi scan or user sync still runs.
            if (null != bleScaleConfig) {
                setUnit(convertUnit(bleScaleConfig.getUnit(), false));
            }
            startWifiScan();
        }

    }

    @Override
    public void onWifiInfo(WSPWiFIInfo wifiInfo) {
        if (null != callback) {
            callback.onWifiInfo(wifiInfo);
        }
    }

    @Override
    public void onChunkSent() {
        if (null != callback) {
            callback.onChunkSent();
        }
    }

    @Override
    public void onUserSync() {
        syncUsers();
    }

    @Override
    public void onRecordStart() {
        if (null != callback) {
            callback.onRecordStart();
        }
    }

    @Override
    public void onHeaderSent() {
        if (null != callback) {
            callback.onHeaderSent();
        }
    }

    @Override
    public void onScaleStateChange() {
        // User sync here needs stored wifi info and either scale.isCustomized() or scale.isUserSyncOnStateChange().
        if (null != wifiInfo) {
            if (scale.isCustomized() || scale.isUserSyncOnStateChange()) {
                syncUsers();
            }
        }
    }

    @Override
    public void writeCharacteristic(UUID uuid, byte[] byteArray) {
        // Writes requested by the decoder and the uploader both go out through the controller.
        controller.writeData(uuid, byteArray);
    }

    @Override
    public void onUserDeleted(UserDeleteResult success) {
        if (null != callback) {
            callback.onUserDeleted(success);
        }
    }

    @Override
    public void setUnit(int unit) {
        commandSender.setUnit(unit);
    }

    @Override
    public void onLocation(double latitude, double longitude) {
        if (null != callback) {
            callback.onLocation(latitude, longitude, 0, scale);
        }
    }

    @Override
    public void onProgress(int percent) {
        if (null != callback){
            callback.onProgress(percent);
        }
    }

    @Override
    public void onFinish() {
        // The scan is ended on the scale before the flag is cleared and the stored wifi info, if
        // any, is sent.
        commandSender.sendWifiFinish();
        wifiScanning = false;
        if (null != wifiInfo) {
            decoder.configWifi(wifiInfo);
        }
    }

    @Override
    public void onTransferDone() {
        // Syncs user info only after the last visit succeeded with result 1.
        if (lastVisitResult != null && lastVisitResult.getResult() == 1) {
            WspLogger.logWspResume("Contoso秤 在onSetBleTransfer后同步用户信息");
            callback.syncUserInfo(user.getUserId(), user.getIndex(), syncEnabled);
        }
    }

    @Override
    public void onMeasureStateChange(int state) {
        WspLogger.logWspStart("onMeasureStateChange--newState:" + state);
        // Measure-state changes that arrive after the link dropped are not forwarded.
        if (!connected){
            return;
        }
        if (null != callback) {
            callback.onMeasureStateChange(state);
        }
    }

    @Override
    public void onHeartRateState(boolean result) {
        if (null != callback) {
            callback.onHeartRateState(result);
        }
    }

    @Override
    public void onNetworkState(boolean enabled) {
        if (null != callback) {
            callback.onNetworkState(enabled);
        }
    }

    @Override
    public void onScaleInfo(com.dravanex.scale.model.e_2 scaleFeatures) {
        // Stored first so that startWifiScan, called at the end, sees the reported scan-type
        // support.
        this.scaleFeatures = scaleFeatures;
        unitReadable = scaleFeatures.isSupportReadUnit();
        WspLogger.logWspFinish("秤端回复支持读取设备信息, 准备改变秤体单位");
        BleScaleConfig bleScaleConfig = ConfigManager.getInstance().getConfig();
        if (null != bleScaleConfig) {
            // Here the two-gear flag comes from the scale. For example, configured unit 16 becomes
            // 5 when isUnitConfigTwoGear() is true.
            setUnit(convertUnit(bleScaleConfig.getUnit(), scaleFeatures.isUnitConfigTwoGear()));
        }
        // Reported as false when no features were stored, together with
        // scale.isExtendedFeatures().
        boolean supportBleTransfer = false;
        if (null != this.scaleFeatures) {
            supportBleTransfer = this.scaleFeatures.isSupportBleTransfer();
        }
        callback.onScaleFeatures(supportBleTransfer, scale.isExtendedFeatures());
        if (null != this.scaleFeatures && this.scaleFeatures.isSupportBleTransfer()) {
            if (null != user.getTransferConfig()) {
                //设置蓝牙传送标志
                commandSender.setBleTransfer(!user.getTransferConfig().isStopped(), user.getTransferConfig().getMode());
            }
        }
        onStartInteracting();
        // Skipped once right after a registration, and the flag resets so later feature replies
        // set switches again.
        if (!noSetCustom) {
            commandSender.setSwitches(ScaleUtils.buildUserInfo(user, scale), scaleFeatures);
        } else {
            noSetCustom = false;
            WspLogger.logWspResume("是注册 不设置开关");
        }
        // Runs after the unit, transfer flag and switches are queued, so the scan or user sync
        // follows them in the command queue.
        startWifiScan();
    }

    @Override
    public void onWifiName(String wifiName) {
        if (null != callback) {
            callback.onWifiName(wifiName);
        }
    }

    @Override
    public void onHistoryBeans(List<ScaleMeasuredBean> measuredBeans) {
        if (null != callback) {
            callback.onHistoryBeans(measuredBeans, scale.isEightElectrodes(),scale);
        }
    }

    @Override
    public void onRealtimeBean(ScaleMeasuredBean realtimeBean) {
        // Realtime beans are echoed back to the scale only when the scale is set to forward them.
        if (scale.isRealtimeForward()) {
            commandSender.sendRealtimeBean(realtimeBean);
        }
    }

    @Override
    public void onMtuChanged(int chunkSize) {
        // Without a pending upload, an MTU change is ignored.
        if (null != otaUpdater) {
            otaUpdater.setChunkSize(chunkSize);
            otaUpdater.sendHeader();
        }
    }

    @Override
    public void onVisitFinished() {
        // The visit is always confirmed before any user-info sync is considered.
        commandSender.confirmVisit();
        if (user.isInfoChanged() && null != callback) {
            if (!scale.isUserSyncOnStateChange()) {
                // Syncs user info here only when scale.isUserSyncOnStateChange() is false. Otherwise onTransferDone or
                // onSwitchHeartRate may trigger it.
                if (null != lastVisitResult && lastVisitResult.getResult() == 1) {
                    callback.syncUserInfo(user.getUserId(), user.getIndex(), syncEnabled);
                }
            }
        }
    }

    @Override
    public void onCustomUserDeleted(UserDefinedDeleteResult resultList) {
        if (null != callback) {
            callback.onCustomUserDeleted(resultList);
        }
        // When scale.isUserSyncOnStateChange() holds and wifi info is pending, user sync is left to onScaleStateChange.
        // Otherwise, after the deletion the user is registered, modified or visited according to
        // y() and z().
        if (null != scale && !scale.isCustomized()) {
            if (scale.isUserSyncOnStateChange() && null != wifiInfo) {
                return;
            } else {
                // With user.getUserKey() at -1, nothing follows the deletion.
                if (-1 != user.getUserKey()) {
                    // With an index the user is modified or visited. Without one, the user is
                    // registered with the stored key.
                    if (-1 != user.getIndex()) {
                        if (user.isInfoChanged()) {
                            updateUserInfo(ScaleUtils.buildUserInfo(user, scale));
                        } else {
                            visitUser(user.getIndex(), user.getUserKey());
                        }
                    } else {
                        commandSender.registerUser(user.getUserKey());
                    }
                }
            }
        }
    }

    @Override
    public void onCharacteristicNotify(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        //在ota过程中封包的写入回调
        if (null != otaUpdater) {
            otaUpdater.onCharacteristicWrite(gatt, characteristic);
        }
    }

    @Override
    public void onComplete() {
        if (null != callback) {
            callback.onComplete();
        }
    }

    @Override
    protected BleManager createManager() {
        // One controller per instance. The base class obtains it through this method.
        if (null == controller) {
            controller = new OtaBleManager(context);
        }
        return controller;
    }

    @Override
    public void onConnected() {
        super.onConnected();
        // Built from the scale and user that connect stored, with this object as the listener for
        // decoded events.
        decoder = new WspDoubleDecoder(scale, user, this);
        commandSender = new CommandSender(controller::enqueue);
        // The decoder is the registered protocol handler while connected. release registers null
        // in its place.
        ProtocolRegistry.getInstance().register(decoder);
    }

    @Override
    public void onMeasureData(double weight, boolean stable, boolean decimalPointOnLeft
            , int unit, double deviationCorrect) {
        if (null != callback) {
            callback.onMeasureData(weight, stable, decimalPointOnLeft, unit, deviationCorrect);
        }
    }

    @Override
    public void onConnectionChange(boolean isWeakConnect) {
        if (null != callback) {
            callback.onConnectionChange(isWeakConnect);
        }
    }

    @Override
    public void onStartMeasure() {
        commandSender.startMeasure();
    }

    @Override
    public void release() {
        // Teardown order: decoder released, pending upload stopped, registry cleared,
        // notifications disabled, link dropped, final state reported, state reset, receiver
        // unregistered, base release, singleton cleared.
        if (null != decoder) {
            decoder.release();
        }
        decoder = null;
        // A firmware upload still waiting on the link stops waiting and fails.
        if (otaUpdater instanceof SegmentedUploader) {
            ((SegmentedUploader) otaUpdater).onDestroy();
        }
        ProtocolRegistry.getInstance().register(null);
        controller.disableNotifications();
        if (connected) {
            controller.disconnect();
        }
        connected = false;
        if (null != callback) {
            // A measure state of 0 is reported while the callback still exists, just before it is
            // dropped.
            callback.onMeasureStateChange(0);
        }
        deviceAddress = null;
        callback = null;
        noSetCustom = false;
        LocalBroadcastManager.getInstance(context).unregisterReceiver(commandReceiver);
        WspLogger.logWspStart("秤连接服务onDestroy");
        super.release();

        // After this, getInstance builds a new connection with a newly registered receiver.
        instance = null;
    }

    @Override
    public void onBleState(int state) {
        if (isConnected()) {
            scale.isClearStoredData();
        }
    }

    @Override
    public void onUserRegistered(UserRegisterResult result) {
        if (null != callback) {
            callback.onUserRegistered(result);
        }
    }

    @Override
    public void onFinalBean(ScaleMeasuredBean finalBean, boolean landedBean) {
        if (null != callback) {
            // The ack goes out before the bean is forwarded, and only when a callback exists and
            // scale.isMeasureAckEnabled() holds.
            if (null != scale && scale.isMeasureAckEnabled()) {
                commandSender.sendMeasureAck();
            }
            callback.onFinalBean(finalBean, scale.isEightElectrodes(), landedBean,scale);
        }
    }

    @Override
    public void onFailed() {
        if (null != callback) {
            callback.onFailed();
        }
    }

    @Override
    public void onBleNotify(byte[] value) {
    }

    @Override
    public void onRawData(byte[] value) {
        // Raw bytes from the decoder are passed to the command sender unchanged.
        commandSender.sendRawData(value);
    }

    @Override
    public void onCharacteristicResult(BluetoothGattCharacteristic characteristic, int messageEndTime) {
        // A null characteristic or an empty value is dropped before any routing.
        if (null == characteristic) {
            return;
        }
        UUID uuid = characteristic.getUuid();
        byte[] value = characteristic.getValue();
        if (null == value || 0 == value.length) {
            return;
        }
        // This check also guards the OTA path, so OTA notifications are dropped while no decoder
        // exists.
        if (null == decoder) {
            WspLogger.logWspStop("wspDoubleDecoder 为null");
            return;
        }

        // The four OTA UUIDs go to the uploader, and every other characteristic is decoded with
        // its messageEndTime.
        if (OtaUuids.CONTROL.equals(uuid) || OtaUuids.NOTIFY.equals(uuid) || OtaUuids.WRITE.equals(uuid) || OtaUuids.INDICATE.equals(uuid)) {
            //固件升级
            otaUpdater.onNotify(uuid, characteristic.getValue());
        } else {
            decoder.decode(characteristic, messageEndTime);
        }
    }

    @Override
    public void onServiceReady(boolean otaEnabled) {
        // Read later in onDeviceReady to decide whether a pending firmware package may be
        // uploaded.
        this.otaEnabled = otaEnabled;
    }

    @Override
    public void onWeightStable(double weight, int unit) {
        // Stable weight is forwarded only when user.isVisitorMode() holds.
        if (user.isVisitorMode()) {
            if (null != callback) {
                callback.onWeightStable(weight, unit);
            }
        }
    }

    @Override
    public void onHeartRateToggle(boolean heartRateEnabled) {
        if (null != callback) {
            callback.onHeartRateToggle(heartRateEnabled);
        }
    }

    /**
     * @param bytes OTA包二进制数组对象
     */
    public void startOta(int binSize, byte[] bytes) {
        // The uploader is created before the start command is queued, so the scale's OTA replies
        // have a receiver. The size sent is the length of the package bytes.
        otaUpdater = new SegmentedUploader(scale, bytes, this);
        commandSender.startOta(binSize, bytes.length);
    }

    @Override
    public void onVisitResult(UserVisitResult visitResult) {
        if (null != callback) {
            // The result is kept only when a callback exists. A result of 1 then triggers a
            // body-composition read.
            lastVisitResult = visitResult;
            callback.onVisitResult(visitResult);
            if (visitResult.getResult() == 1) {
                readBodyComposition();
            }
        }
    }

    public void connect(Context context, BleScale scale, BleUser user) {
        // Without a user or a scale no connection is made. Before any controller exists, release
        // runs and clears the singleton; otherwise the current link is disconnected.
        if (null == user || null == scale) {
            if (null == controller) {
                release();
            } else {
                controller.disconnect();
            }
            return;
        }
        this.user = user;
        this.scale = scale;
        // The scale's MAC is used as the device address for both the callback and the base
        // connection.
        deviceAddress = scale.getMac();
        wifiInfo = scale.getWifiInfo();
        WspLogger.logWspResume("wsp连接传入的用户信息：" + user);
        WspLogger.logWspResume("wsp连接传入的秤端信息：" + scale);
        if (null == callback) {
            callback = new WspCallback(deviceAddress, this.context);
        } else {
            callback.setDeviceAddress(deviceAddress);
        }
        // The base class connects. onConnected then builds the decoder from the user and scale
        // stored above.
        super.connect(deviceAddress);
    }

    @Override
    public void onPreviewBean(ScaleMeasuredBean momentPreviewBean, BleScale scale) {

    }

    @Override
    public void onSwitchHeartRate() {
        // Syncs user info only when features are known, the last visit succeeded, and the scale
        // does not switch heart rate automatically.
        if (null != scaleFeatures && null != lastVisitResult && lastVisitResult.getResult() == 1 && !scaleFeatures.isHeartRateAuto()) {
            WspLogger.logWspResume("Contoso秤 在onSwitchHeartRate后同步用户信息");
            callback.syncUserInfo(user.getUserId(), user.getIndex(), syncEnabled);
        }
    }

    @Override
    public void onVersion(int version) {
        // The reported firmware version is passed with the context to CheckExceptionSender.
        CheckExceptionSender.sendCheckException(context, version);
    }

    @Override
    public void onCommandByte(byte result) {
        // Each command byte from the decoder is answered through the command sender.
        commandSender.replyCommand(result);
    }

    public void destroy() {
        // Same teardown as release, including clearing the singleton.
        release();
    }
}
