/*
 * Singleton entry point that gates scale operations on an SDK initialization step. initSdk reads a
 * config file on a background task, decodes and parses it, and checks the app id and package name
 * against it. It may also refresh the config from a server, rate-limited by a per-app timestamp,
 * and sets the static initialized flag and lastStatus. Once initialized, connectDevice picks a
 * connector from the device's protocol type and flags, and disconnectDevice tears down the
 * matching connector and reports 200 ms later on the handler. The discovery methods start and stop
 * scanning. Listeners set through setDataListener and setBleDeviceDiscoveryListener are local
 * broadcast receivers, and connecting or scanning is refused until they exist.
 */
package com.qn.device.out;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dravanex.qnble.scanner.BleScanner;
import com.dravanex.qnble.scanner.ScanConfig;
import com.dravanex.qnble.scanner.ScanManager;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleConfig;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.WSPWiFIInfo;
import com.yl.pack.YLPacker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import advert.AdvertisementBuilder;
import bleconnect.ScaleBleConnector;
import bleconnect.ScaleSessionManager;
import broadcast.BroadcastConnector;
import broadcast.ScaleSdk;
import data.ConfigFile;
import decode.ScaleDecodeListener;
import event.EventBus;
import event.UnitConverter;
import app.ble.height.ScaleConnector;
import listener.DiscoveryListener;
import listener.ResultCallback;
import listener.ScaleCallback;
import app.scale.model.ErrorCode;
import app.scale.model.FitnessGoal;
import app.scale.model.ShapeType;
import ble.scan.BleEventReceiver;
import receiver.BluetoothStateReceiver;
import ble.scan.DeviceReceiver;
import setting.ConfigManager;
import support.BleSupport;
import ble.tape.TapeConnectionHelper;
import util.BaseAsyncTask;
import util.DateUtils;
import helper.DeviceInfoHelper;
import util.FileParser;
import util.FileStore;
import log.Logger;
import util.RequestEncoder;
import util.ShapeGoalMatcher;
import util.TimestampCache;
import scale.ScaleDevice;
import wsp.connection.WspConnector;
import wsp.connection.WspHelper;

import org.json.JSONObject;

@Instrumented
public class ScaleBleManager {
    /**
     * Package names split from the config file's comma-separated list; validatePackage treats an
     * empty list as allowing any package, so a file without package names places no restriction.
     */
    private final List<String> allowedPackages;
    /**
     * Application context only, taken in the constructor, so the long-lived singleton never holds
     * an activity.
     */
    private final Context appContext;
    /**
     * Assigned only after initSdk's argument checks pass; decodeFileData compares it
     * case-insensitively with the file's app id, while validatePackage compares it exactly with
     * DeviceInfoHelper.appId.
     */
    private String appId;
    /**
     * Assigned in connectDevice once the user converts to a BleUser, before the algorithm and
     * protocol branches run; cleared by the delayed runnable in disconnectDevice.
     * stopBleDeviceDiscovery reads its device code to decide whether scanning really stops.
     */
    private QNBleDevice connectedDevice;
    /**
     * Created by setDataListener; connectDevice fails with ERROR_MISS_DATA_LISTENER while this is
     * null.
     */
    private DataEventReceiver dataReceiver;
    private final List<String> packageAliases;
    private final WeakContextHandler handler;
    /**
     * Remembers, per app id, when the last server config request succeeded; fetchRemoteConfig uses
     * it to skip requests made within 30 minutes.
     */
    private final TimestampCache timestampCache;
    /**
     * Holds initSdk's callback while InitFileTask runs; the task reads it on its background step
     * and nulls it when it finishes.
     */
    private ResultCallback initCallback;
    private DiscoveryListener discoveryListener;
    /**
     * disconnectDevice checks the MAC against this device and rulerDevice before the scale device,
     * and each is nulled 200 ms after its own disconnect.
     */
    private QNBleKitchenDevice kitchenDevice;
    private QNBleRulerDevice rulerDevice;
    /**
     * User given to the last connectDevice that reached the assignment step; handed to receivers
     * created later by setDataListener.
     */
    private QNUser currentUser;
    /**
     * Discovery receiver; startBleDeviceDiscovery requires both this and discoveryListener to be
     * non-null.
     */
    private DeviceReceiver discoveryReceiver;
    /**
     * Connection-event receiver registered in registerBleReceivers; connectDevice gives it the
     * device and reads the Wi-Fi configuration from it for protocol type 140.
     */
    private BleEventReceiver deviceReceiver;
    /**
     * Registered on the context itself, not through LocalBroadcastManager, because adapter state
     * changes are system broadcasts.
     */
    private BluetoothStateReceiver bluetoothStateReceiver;
    /**
     * Scale-event receiver created alongside dataReceiver in setDataListener; connectDevice also
     * refuses to run while it is null.
     */
    private ScaleEventReceiver scaleReceiver;
    /**
     * Shared by all calls as a static: holds the outcome of whichever call last assigned it,
     * starting at ERROR_NOT_INIT_SDK. stopBleDeviceDiscovery reports this stored value instead of
     * computing a fresh one.
     */
    static ErrorCode lastStatus = ErrorCode.ERROR_NOT_INIT_SDK;
    /**
     * Gate checked by connectDevice, disconnectDevice, startBleDeviceDiscovery and buildUser;
     * verifyPackageName sets it, and validatePackage clears it before each check so a failing
     * re-init also disables the SDK.
     */
    static boolean initialized = false;
    private String sdkName = "";
    private String sdkVersion = "";

    /**
     * Holds its context only weakly so queued messages cannot keep it alive; built with the
     * no-argument Handler constructor, so it posts to the looper of the thread that first creates
     * the singleton.
     */
    private static class WeakContextHandler extends Handler {
        private final WeakReference<Context> contextRef;

        public WeakContextHandler(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            Context host = this.contextRef.get();
        }
    }

    /**
     * Lazily creates the one instance on the first getInstance call; later calls reuse it whatever
     * context they pass.
     */
    @SuppressLint({"StaticFieldLeak"})
    private static class SingletonHolder {
        private static ScaleBleManager mInstance;

        private static void get(Context context) {
            if (mInstance == null) {
                mInstance = new ScaleBleManager(context);
            }
        }

        static void initialize(Context context) {
            get(context);
        }
    }

    /**
     * Registers a UnitChangeEvent with the event bus; connectDevice, the discovery methods and
     * ckBleSupport later read an event back from EventBus.getEvent for the unit, scale mode,
     * location-free and enhanced-broadcast options.
     */
    private ScaleBleManager(Context context) {
        this.allowedPackages = new ArrayList();
        this.packageAliases = new ArrayList();
        this.appContext = context.getApplicationContext();
        this.handler = new WeakContextHandler(context.getApplicationContext());
        this.timestampCache = TimestampCache.getInstance(context.getApplicationContext());
        EventBus.getInstance().register(new UnitChangeEvent());
    }

    /**
     * Passes the application context down, so the holder never stores the caller's activity.
     */
    public static ScaleBleManager getInstance(Context context) {
        SingletonHolder.initialize(context.getApplicationContext());
        return SingletonHolder.mInstance;
    }

    /**
     * Checks run in a fixed order, and the first failure decides the reported error; a null
     * callback only logs because nothing can be told. On success the file is read by InitFileTask,
     * so the result arrives later through the callback from the task's background step, not before
     * this method returns.
     */
    public void initSdk(@NonNull String appId, @NonNull final String filePath, @NonNull ResultCallback callback) {
        if (callback == null) {
            Logger.error("QNBleApi-qnsdkX-2.18.1", "initSdk--callback为null");
        } else if (appId == null) {
            Logger.error("QNBleApi-qnsdkX-2.18.1", "initSdk--appId为null");
            ErrorCode errorCode = ErrorCode.ERROR_INVALIDATE_APP_ID;
            lastStatus = errorCode;
            callback.onResult(errorCode.getCode(), lastStatus.getMessage());
        } else if (filePath == null) {
            Logger.error("QNBleApi-qnsdkX-2.18.1", "initSdk--firstDataFile为null");
            ErrorCode errorCode = ErrorCode.ERROR_ILLEGAL_ARGUMENT;
            lastStatus = errorCode;
            callback.onResult(errorCode.getCode(), lastStatus.getMessage());
        } else if (!BleSupport.isBleSupported(this.appContext)) {
            ErrorCode errorCode = ErrorCode.ERROR_BLUETOOTH_UNSUPPORTED;
            lastStatus = errorCode;
            callback.onResult(errorCode.getCode(), lastStatus.getMessage());
            Logger.error("QNBleApi-qnsdkX-2.18.1", "initSdk--手机设备不支持蓝牙BLE");
        } else {
            // The app id also goes into the static BleScaleData.NOW_APP_ID before the file is
            // checked, so it is set even if validation fails afterwards.
            this.appId = appId;
            BleScaleData.NOW_APP_ID = appId;
            try {
                this.initCallback = callback;
                AsyncTaskInstrumentation.execute(new InitFileTask(this), new String[]{filePath});
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error("QNBleApi-qnsdkX-2.18.1", "读取文件数据异常：" + e);
                ErrorCode errorCode = ErrorCode.ERROR_ILLEGAL_ARGUMENT;
                lastStatus = errorCode;
                callback.onResult(errorCode.getCode(), lastStatus.getMessage());
            }
            // Runs whether or not starting the task threw, so every initSdk call that passes the
            // argument checks re-registers the connection and adapter receivers.
            registerBleReceivers();
        }
    }

    /**
     * Adapts BaseAsyncTask's untyped hooks to typed calls on the manager passed in, keeping the
     * background work in loadFileInBackground and the cleanup in onPostExecute.
     */
    private static class InitFileTask extends BaseAsyncTask {
        public InitFileTask(ScaleBleManager sdkProxy) {
            super(sdkProxy);
        }

        @Override
        protected Object runInBackground(Object sdkProxy, Object[] params) {
            return loadFileInBackground((ScaleBleManager) sdkProxy, (String[]) params);
        }

        @Override
        protected void beforeRun(Object sdkProxy) {
            onBegin((ScaleBleManager) sdkProxy);
        }

        @Override
        protected void afterRun(Object sdkProxy, Object result) {
            onPostExecute((ScaleBleManager) sdkProxy, (Void) result);
        }

        protected void onBegin(ScaleBleManager sdkProxy) {
        }

        protected Void loadFileInBackground(ScaleBleManager sdkProxy, String... params) {
            String filePath = params[0];
            // With an empty path or a callback already cleared, this only logs; the caller then
            // receives no callback for this init.
            if (TextUtils.isEmpty(filePath) || sdkProxy.initCallback == null) {
                Logger.error("QNAsyncTask", "doInBackground中数据异常:" + filePath);
            } else {
                sdkProxy.loadDataFile(params[0], false, sdkProxy.initCallback);
            }
            return null;
        }

        /**
         * Clears the stored callback after the work so a finished init no longer holds a reference
         * to the caller's callback.
         */
        protected void onPostExecute(ScaleBleManager sdkProxy, Void result) {
            sdkProxy.initCallback = null;
        }
    }

    /**
     * Last step of every init path that gets past parsing: on OK it installs a default scan
     * configuration and sets initialized; on any other status it clears the flag. Either way the
     * callback receives lastStatus.
     */
    private void verifyPackageName(ResultCallback callback) {
        validatePackage(this.appId);
        if (lastStatus.equals(ErrorCode.OK)) {
            ScanManager.getInstance().setScanConfig(ScanConfig.newBuilder().build());
            initialized = true;
            if (callback != null) {
                callback.onResult(lastStatus.getCode(), lastStatus.getMessage());
            }
            Logger.info("QNBleApi-qnsdkX-2.18.1", "包名校验成功");
            return;
        }
        initialized = false;
        if (callback != null) {
            callback.onResult(lastStatus.getCode(), lastStatus.getMessage());
        }
        Logger.error("QNBleApi-qnsdkX-2.18.1", "包名校验失败：" + lastStatus.getMessage());
    }

    /**
     * Unregisters the previous receivers before creating new ones, so repeated initSdk calls do
     * not leave duplicates that would deliver each event more than once.
     */
    private void registerBleReceivers() {
        if (this.deviceReceiver != null) {
            LocalBroadcastManager.getInstance(this.appContext).unregisterReceiver(this.deviceReceiver);
        }
        if (this.bluetoothStateReceiver != null) {
            this.appContext.unregisterReceiver(this.bluetoothStateReceiver);
        }
        this.deviceReceiver = new BleEventReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dravanex.ble.BROADCAST_CONNECTION_STATE");
        filter.addAction("com.dravanex.ble.BROADCAST_ERROR");
        filter.addAction("com.dravanex.ble.BROADCAST_SERVICES_DISCOVERED");
        filter.addAction("com.dravanex.ble.BROADCAST_ON_START_INTERACTING");
        filter.addAction("com.dravanex.ble.DEVICE_READY");
        filter.addAction("com.dravanex.ble.BROADCAST_CONNECT_OUTTIME");
        LocalBroadcastManager.getInstance(this.appContext).registerReceiver(this.deviceReceiver, filter);
        this.bluetoothStateReceiver = new BluetoothStateReceiver();
        IntentFilter bluetoothFilter = new IntentFilter();
        bluetoothFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        this.appContext.registerReceiver(this.bluetoothStateReceiver, bluetoothFilter);
    }

    /**
     * Expects dataReceiver to be assigned already; setDataListener calls this right after creating
     * it.
     */
    private void registerDataReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dravanex.ble.BROADCAST_CONNECTION_STATE");
        filter.addAction("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_WEIGHT");
        filter.addAction("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_DATA");
        filter.addAction("com.dravanex.scale.constant.BROADCAST_GET_STORE_DATA");
        filter.addAction("com.dravanex.scale.constant.BROADCAST_GET_BATTERY_DATA");
        filter.addAction("com.dravanex.heightscale.ACTION_MEASURE_HEIGHT_FAIL");
        LocalBroadcastManager.getInstance(this.appContext).registerReceiver(this.dataReceiver, filter);
    }

    /**
     * Reads the file at the given path and strips newlines. Non-empty content continues in
     * decodeFileData, and an invalid path or empty content ends in ERROR_FIRST_DATA_FILE_URI.
     * isUseLocalFile is true only when the path is the cached server copy written by
     * fetchRemoteConfig.
     */
    private void loadDataFile(@NonNull String firstDataFilePath, boolean isUseLocalFile, ResultCallback callback) {
        if (!FileStore.isValidPath(this.appContext, firstDataFilePath)) {
            Logger.error("QNBleApi-qnsdkX-2.18.1", "initSdk--初始化文件地址错误,firstDataFilePath:" + firstDataFilePath);
        } else {
            // Every newline is removed before trimming, so content split across several lines is
            // decoded as one continuous string.
            String firstData = FileStore.readFile(this.appContext, firstDataFilePath).replaceAll("\\n", "").trim();
            Logger.error("QNBleApi-qnsdkX-2.18.1", "initSdk--初始化文件读取数据:" + firstData + "；isLocal：" + isUseLocalFile);
            if (firstData == null) {
                Logger.error("QNBleApi-qnsdkX-2.18.1", "initSdk--初始化文件地址错误");
            } else if (!firstData.isEmpty()) {
                decodeFileData(firstData, isUseLocalFile, callback);
                return;
            } else {
                Logger.error("QNBleApi-qnsdkX-2.18.1", "initSdk--初始化文件读取数据异常,数据为空");
            }
        }
        // Reached for an invalid path, an unreadable result and empty content alike, so all three
        // report the same error code.
        ErrorCode errorCode = ErrorCode.ERROR_FIRST_DATA_FILE_URI;
        lastStatus = errorCode;
        callback.onResult(errorCode.getCode(), lastStatus.getMessage());
    }

    /**
     * Decodes the text with YLPacker and parses it into a ConfigFile, then picks one outcome: keep
     * the stored config, reject the app id, reject the package, or install the file and check
     * offline or online.
     */
    private void decodeFileData(String firstData, boolean isUseLocalFile, ResultCallback callback) {
        String decodedData = YLPacker.decode(firstData);
        ConfigFile configFile = FileParser.parse(decodedData);
        if (configFile == null) {
            Logger.error("QNBleApi-qnsdkX-2.18.1", "decodeFileData--解析出来的数据异常：" + decodedData);
            ErrorCode errorCode = ErrorCode.ERROR_INIT_FILE;
            lastStatus = errorCode;
            callback.onResult(errorCode.getCode(), lastStatus.getMessage());
            return;
        }
        Logger.debug("QNBleApi-qnsdkX-2.18.1", "decodeFileData--fileData：" + configFile);
        // A local file older than the loaded config, or for another app id, is not applied
        if (isUseLocalFile && (DeviceInfoHelper.version > configFile.getVersion() || !DeviceInfoHelper.appId.equals(configFile.getAppId()))) {
            // On this path DeviceInfoHelper.setConfig is skipped, so the configuration already
            // installed stays and is only rechecked.
            verifyPackageName(callback);
        } else if (!this.appId.equalsIgnoreCase(configFile.getAppId())) {
            ErrorCode errorCode = ErrorCode.ERROR_INVALIDATE_APP_ID;
            lastStatus = errorCode;
            callback.onResult(errorCode.getCode(), lastStatus.getMessage());
        } else if (!TextUtils.isEmpty(configFile.getPackageNames()) && !configFile.getPackageNames().contains(this.appContext.getPackageName())) {
            ErrorCode errorCode = ErrorCode.ERROR_PACKAGE_NAME;
            lastStatus = errorCode;
            callback.onResult(errorCode.getCode(), lastStatus.getMessage());
        } else {
            // Installs the parsed file as the static configuration, which validatePackage's
            // DeviceInfoHelper.appId comparison then uses.
            DeviceInfoHelper.setConfig(configFile);
            // Online checking needs check mode 0 and a file that is not the cached server copy.
            // When fetchRemoteConfig reloads the cached file, isUseLocalFile is true, so that
            // reload goes offline instead of requesting again.
            boolean needOnLineOpt = configFile.getCheckMode() == 0 && !isUseLocalFile;
            // Cleared before refilling, so a second init does not keep packages from an earlier
            // file.
            this.allowedPackages.clear();
            if (!TextUtils.isEmpty(configFile.getPackageNames())) {
                this.allowedPackages.addAll(Arrays.asList(configFile.getPackageNames().split(",")));
            }
            if (needOnLineOpt) {
                Logger.info("decodeFileData--联网检查配置文件合法性");
                // The offline check runs first, so initialized reflects this file before the
                // network request starts.
                verifyPackageName(callback);
                fetchRemoteConfig(this.appId, callback);
                return;
            }
            verifyPackageName(callback);
            Logger.info("decodeFileData--离线检查配置文件合法性");
        }
    }

    /**
     * Requests the config for the app id through RequestEncoder.request, which returns the
     * response as a string, so this runs on the caller's thread; during init that is the task's
     * background step.
     */
    private void fetchRemoteConfig(String appId, ResultCallback callback) {
        // Within 30 minutes of the last successful request the local file is used
        if (System.currentTimeMillis() - this.timestampCache.getTimestamp(appId, 0L) < 1800000L) {
            // Example: last success at time t and a call at t plus 10 minutes gives 600000 <
            // 1800000, so the cached file is reloaded with isUseLocalFile true and no request is
            // sent.
            loadDataFile(FileStore.getLocalFilePath(this.appContext), true, callback);
            return;
        }
        try {
            // The raw response stays encoded and is what gets written to disk, so the cached file
            // has the same form as the initial file and passes through YLPacker.decode again in
            // decodeFileData.
            String response = RequestEncoder.request(appId);
            String encryptStr = YLPacker.decode(response);
            Logger.debug("QNBleApi-qnsdkX-2.18.1", "请求结果:", encryptStr);
            // Code 50000 is reported as an invalid app id. Code 20001 is turned into an exception
            // so the catch below falls back to the cached file, and any other code counts as
            // success.
            String code = new JSONObject(encryptStr).getString("code");
            if (code.equalsIgnoreCase("50000")) {
                ErrorCode errorCode = ErrorCode.ERROR_INVALIDATE_APP_ID;
                lastStatus = errorCode;
                callback.onResult(errorCode.getCode(), lastStatus.getMessage());
            } else if (code.equalsIgnoreCase("20001")) {
                Logger.error("QNBleApi-qnsdkX-2.18.1", "请求服务器数据时，服务器提示频繁");
                throw new Exception("请求服务器数据时，服务器提示频繁");
            } else {
                // The timestamp is saved before the write, so requests stay suppressed for 30
                // minutes even when the write fails.
                this.timestampCache.saveTimestamp(appId, System.currentTimeMillis());
                if (!FileStore.writeLocalFile(this.appContext, response)) {
                    Logger.error("QNBleApi-qnsdkX-2.18.1", "写文件到本地时出错");
                    throw new Exception("写文件到本地时出错");
                } else {
                    loadDataFile(FileStore.getLocalFilePath(this.appContext), true, callback);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("QNBleApi-qnsdkX-2.18.1", "请求异常" + e.getLocalizedMessage());
            if (!FileStore.hasLocalFile(this.appContext)) {
                Logger.error("QNBleApi-qnsdkX-2.18.1", "在线模式，请求设备信息没有成功过；initSdk--" + e);
                verifyPackageName(callback);
                return;
            }
            loadDataFile(FileStore.getLocalFilePath(this.appContext), true, callback);
        }
    }

    /**
     * Clears initialized first and leaves its verdict only in lastStatus; verifyPackageName reads
     * it from there. Example: with allowed packages com.a and com.b, package com.b gives OK, com.c
     * gives ERROR_PACKAGE_NAME, and a null or different app id gives ERROR_INVALIDATE_APP_ID
     * before the list is consulted.
     */
    private void validatePackage(String appIdToCheck) {
        ErrorCode errorCode;
        initialized = false;
        if (appIdToCheck == null || !appIdToCheck.equals(DeviceInfoHelper.appId)) {
            errorCode = ErrorCode.ERROR_INVALIDATE_APP_ID;
        } else if (this.allowedPackages.isEmpty()) {
            errorCode = ErrorCode.OK;
        } else {
            String packageName = this.appContext.getPackageName();
            errorCode = ErrorCode.ERROR_PACKAGE_NAME;
            for (String allowedPackage : this.allowedPackages) {
                if (allowedPackage.equals(packageName)) {
                    errorCode = ErrorCode.OK;
                    break;
                }
            }
        }
        lastStatus = errorCode;
    }

    /**
     * Checks run in order: initialized, a device with a MAC, both listeners, Bluetooth state, user
     * gender and the shape/goal algorithm. The method then starts the connector that matches the
     * device. OK means a connection service was started; actual connection events arrive later
     * through the receivers.
     */
    public void connectDevice(@NonNull QNBleDevice device, QNUser user, @NonNull ResultCallback callback) {
        if (callback == null) {
            Logger.info("QNBleApi-qnsdkX-2.18.1", "connectDevice--callback==null");
        } else if (!initialized) {
            ErrorCode errorCode = ErrorCode.ERROR_NOT_INIT_SDK;
            lastStatus = errorCode;
            Logger.error("QNBleApi-qnsdkX-2.18.1", "connectDevice还未初始化就调用了此方法");
            callback.onResult(errorCode.getCode(), lastStatus.getMessage());
            Logger.error("QNBleApi-qnsdkX-2.18.1", "connectDevice--" + lastStatus.getMessage());
        } else if (device == null || TextUtils.isEmpty(device.getMac())) {
            Logger.error("QNBleApi-qnsdkX-2.18.1", "connectDevice--device==null");
            ErrorCode errorCode = ErrorCode.ERROR_ILLEGAL_ARGUMENT;
            lastStatus = errorCode;
            callback.onResult(errorCode.getCode(), lastStatus.getMessage());
        } else {
            // When no user is given, a default user is built, and it goes through the same
            // conversion and algorithm matching as a caller-supplied one.
            QNUser qnUser = user;
            if (qnUser == null) {
                Logger.error("QNBleApi-qnsdkX-2.18.1", "connectDevice--qnUser==null,构建默认user");
                QNUser defaultUser = new QNUser();
                Calendar calendar = Calendar.getInstance();
                // The default user's birthday is exactly 30 years before now.
                calendar.add(Calendar.YEAR, -30);
                qnUser = defaultUser.init("123456789", 170, "male", calendar.getTime(), 0, ShapeType.SHAPE_NONE, FitnessGoal.GOAL_NONE, 0.0d, 0, 0, null);
                Logger.error("QNBleApi-qnsdkX-2.18.1", "构建用户:" + qnUser);
            }
            // Both receivers come from setDataListener, so calling connectDevice before setting a
            // data listener always ends here.
            if (this.dataReceiver == null) {
                Logger.error("QNBleApi-qnsdkX-2.18.1", "connectDevice--mDataEventReceiver==null");
                ErrorCode errorCode = ErrorCode.ERROR_MISS_DATA_LISTENER;
                lastStatus = errorCode;
                callback.onResult(errorCode.getCode(), lastStatus.getMessage());
            } else if (this.scaleReceiver == null) {
                Logger.error("QNBleApi-qnsdkX-2.18.1", "connectDevice--mScaleEventReceiver==null");
                ErrorCode errorCode = ErrorCode.ERROR_MISS_DATA_LISTENER;
                lastStatus = errorCode;
                callback.onResult(errorCode.getCode(), lastStatus.getMessage());
            } else if (ckBleSupport(callback)) {
                // toBleUser returns null when the user's gender cannot be mapped, which is
                // reported as ERROR_USER_GENDER.
                BleUser bleUser = qnUser.toBleUser(qnUser, device.getBleUserType());
                if (bleUser == null) {
                    Logger.error("QNUser", "connectDevice--qnUser中的性别设置异常");
                    ErrorCode errorCode = ErrorCode.ERROR_USER_GENDER;
                    lastStatus = errorCode;
                    callback.onResult(errorCode.getCode(), lastStatus.getMessage());
                    return;
                }
                // Stored before the algorithm check, and the receivers get the device and user so
                // later broadcasts are attributed to them.
                this.connectedDevice = device;
                this.currentUser = qnUser;
                if (this.deviceReceiver != null) {
                    this.deviceReceiver.putDevice(device);
                }
                if (this.dataReceiver != null) {
                    this.dataReceiver.setDevice(device);
                    this.dataReceiver.setUser(qnUser);
                }
                if (this.scaleReceiver != null) {
                    this.scaleReceiver.addDevice(device);
                    this.scaleReceiver.setUser(qnUser);
                }
                // Without a registered event the raw unit is 0 before conversion.
                UnitChangeEvent unitChangeEvent = EventBus.getInstance().getEvent();
                int unit = UnitConverter.convert(unitChangeEvent == null ? 0 : unitChangeEvent.getUnit());
                BleScaleConfig bleScaleConfig = ConfigManager.getInstance().getConfig();
                bleScaleConfig.setUnit(unit);
                if (unitChangeEvent != null) {
                    // Event mode 0 maps to config mode 1 and event mode 1 to config mode 2; any
                    // other event mode leaves the stored config mode unchanged.
                    if (unitChangeEvent.getScaleMode() == 0) {
                        bleScaleConfig.setScaleMode(1);
                    } else if (1 == unitChangeEvent.getScaleMode()) {
                        bleScaleConfig.setScaleMode(2);
                    }
                }
                ConfigManager.getInstance().setConfig(bleScaleConfig);
                BleScale bleScale = new BleScale();
                // Precedence of the algorithm: the matcher's result, where -1 aborts; then 0 or 10
                // fall back to the device's algorithm; then an algorithm set on the user overrides
                // that; then a device algorithm of 1 overrides everything. Example: matcher 10,
                // device 3, no user algorithm gives 3; with device algorithm 1 the result is 1
                // whatever the user set.
                int arithmeticId = ShapeGoalMatcher.matchAlgorithm(qnUser.getShapeType(), qnUser.getFitnessGoal());
                if (arithmeticId == -1) {
                    ErrorCode errorCode = ErrorCode.ERROR_USER_SHAPE_GOAL_TYPE;
                    lastStatus = errorCode;
                    callback.onResult(errorCode.getCode(), lastStatus.getMessage());
                    Logger.error("QNBleApi-qnsdkX-2.18.1", "connectDevice--匹配算法失败:" + lastStatus.getMessage());
                    return;
                }
                if (arithmeticId == 0 || arithmeticId == 10) {
                    arithmeticId = device.getAlgorithm();
                }
                if (qnUser.hasAlgorithm()) {
                    arithmeticId = qnUser.getAlgorithm();
                }
                if (device.getAlgorithm() == 1) {
                    arithmeticId = 1;
                }
                Logger.debug("QNBleApi-qnsdkX-2.18.1", "传入的用户信息 " + qnUser);
                Logger.debug("QNBleApi-qnsdkX-2.18.1", "fmf: " + DeviceInfoHelper.configInfo);
                Logger.debug("QNBleApi-qnsdkX-2.18.1", "connectDevice--使用算法:" + arithmeticId);
                bleScale.setAlgorithm(arithmeticId);
                bleScale.setMac(device.getMac());
                bleScale.setModelId(device.getModelId());
                Logger.debug("QNBleApi-qnsdkX-2.18.1", "connectDevice--秤类型:" + device.getDeviceType());
                Logger.debug("QNBleApi-qnsdkX-2.18.1", "connectDevice--DecoderDeviceType:" + device.getDecoderDeviceType());
                // Types set here survive only on the broadcast path below; the 140, 160 and
                // default branches replace them with the device's decoder type.
                if (device.getProtocolType() == 120 && !device.isBroadcastV2()) {
                    if (!device.isExtendedBroadcast()) {
                        bleScale.setDeviceType(120);
                    } else {
                        bleScale.setDeviceType(121);
                    }
                } else if (device.isBroadcastV2()) {
                    bleScale.setDeviceType(124);
                } else if (device.isDualMode()) {
                    bleScale.setDeviceType(130);
                } else {
                    bleScale.setDeviceType(100);
                }
                // Broadcast scales: VA support comes from the event's location-free flag, or is
                // forced on when the platform does not need location for scanning.
                if (device.getProtocolType() == 120 || device.isBroadcastV2()) {
                    UnitChangeEvent unitEvent = EventBus.getInstance().getEvent();
                    boolean isSupportVA = false;
                    if (unitEvent != null) {
                        isSupportVA = unitEvent.isLocationFree();
                        if (unitEvent.isEnhanceBroadcast()) {
                            // With enhanced broadcast enabled, the unit advertisement is sent
                            // before the broadcast connector starts.
                            sendAdvertisement(unitEvent);
                        }
                        unitEvent.setState(0);
                    }
                    if (BleSupport.isLocationNotRequired(this.appContext)) {
                        isSupportVA = true;
                    }
                    BroadcastConnector.connect(this.appContext, bleScale, bleUser, isSupportVA);
                    Logger.info("QNBleApi-qnsdkX-2.18.1", "connectDevice--开启蓝牙广播秤连接服务");
                } else if (device.getProtocolType() == 140) {
                    if (this.deviceReceiver != null) {
                        QNWiFiConfig wifiConfig = this.deviceReceiver.getWifiConfig();
                        if (wifiConfig != null) {
                            QNUserScaleConfig config = new QNUserScaleConfig();
                            WSPWiFIInfo wifiInfo = new WSPWiFIInfo();
                            wifiInfo.setSsid(wifiConfig.getSsid());
                            wifiInfo.setPassword(wifiConfig.getPassword());
                            wifiInfo.setServerUrl(wifiConfig.getServerUrl());
                            wifiInfo.setFotaUrl(config.getFotaUrl());
                            wifiInfo.setEncryption(config.getEncryption());
                            bleScale.setWifiInfo(wifiInfo);
                        }
                    }
                    bleScale.setDeviceType(device.getDecoderDeviceType());
                    bleScale.setMaxUserCount(device.getMaxUserCount());
                    // The user's algorithm is combined with the chosen arithmeticId;
                    // eight-electrode devices then replace it with 7 below.
                    bleUser.setAlgorithm(ShapeGoalMatcher.resolveAlgorithm(bleUser.getAlgorithm(), arithmeticId));
                    bleUser.setRegisterEnabled(true);
                    bleUser.setVisitEnabled(true);
                    bleScale.setProtocolVersion(device.getProtocolVersion());
                    if (device.isEightElectrodes()) {
                        bleScale.setEightElectrodes(true);
                        bleUser.setAlgorithm(7);
                    }
                    // Sub-types are tried in the order VA, WSP, new WSP. A device matching none of
                    // them is only logged and returns without calling the callback.
                    if (device.isVaScale()) {
                        bleScale.setSupportVa(true);
                        bleUser.setIndex(qnUser.getIndex());
                        bleScale.setVaProtocolType(device.getVaProtocolType());
                        bleScale.setVaUserCount(device.getVaUserCount());
                        bleScale.setVaDeviceFlag(device.getVaDeviceFlag());
                        ScaleDevice.getInstance(this.appContext).connect(this.appContext, bleScale, bleUser);
                        Logger.info("QNBleApi-qnsdkX-2.18.1", "connectDevice--开启va蓝牙体脂秤连接服务");
                    } else if (device.isWspScale()) {
                        bleScale.setWspType(device.getWspType());
                        bleScale.setSupportVa(device.isSupportVa());
                        WspConnector.getInstance(this.appContext).connect(this.appContext, bleScale, bleUser);
                        Logger.info("QNBleApi-qnsdkX-2.18.1", "connectDevice--开启wsp蓝牙体脂秤连接服务");
                    } else if (device.isNewWspScale()) {
                        bleScale.setWspType(device.getWspType());
                        bleScale.setSupportVa(device.isSupportVa());
                        WspHelper.connect(this.appContext, bleScale, bleUser);
                        Logger.info("QNBleApi-qnsdkX-2.18.1", "connectDevice--开启新版wsp蓝牙体脂秤连接服务");
                    } else {
                        Logger.error("QNBleApi-qnsdkX-2.18.1", "connectDevice--连接不支持的设备!");
                        return;
                    }
                } else if (device.isThirdPartyScale()) {
                    try {
                        Logger.error("QNBleApi-qnsdkX-2.18.1", "connectDevice--开启蓝牙乐福秤连接服务,但是该版本已经屏蔽此功能");
                    } catch (Exception e) {
                        Logger.error("QNBleApi-qnsdkX-2.18.1", "connectDevice--乐福秤连接服务不存在");
                    }
                    ErrorCode errorCode = ErrorCode.ERROR_ILLEGAL_ARGUMENT;
                    lastStatus = errorCode;
                    callback.onResult(errorCode.getCode(), lastStatus.getMessage());
                    return;
                } else if (device.getProtocolType() == 160) {
                    bleScale.setDeviceType(device.getDecoderDeviceType());
                    ScaleConnector.startMeasure(this.appContext, bleScale, bleUser);
                    Logger.info("QNBleApi-qnsdkX-2.18.1", "connectDevice--开启身高一体机连接服务");
                } else {
                    bleScale.setDeviceType(device.getDecoderDeviceType());
                    // Decoder device type 127 forces algorithm 7 on both the scale and the user,
                    // overriding the precedence worked out above.
                    if (device.getDecoderDeviceType() == 127) {
                        bleScale.setAlgorithm(7);
                        bleUser.setAlgorithm(7);
                    }
                    ScaleBleConnector.connect(this.appContext, bleScale, bleUser);
                    Logger.info("QNBleApi-qnsdkX-2.18.1", "connectDevice--开启蓝牙体脂秤连接服务");
                }
                // Reached by every branch that started a connector; the early returns above skip
                // it.
                ErrorCode errorCode = ErrorCode.OK;
                lastStatus = errorCode;
                callback.onResult(errorCode.getCode(), lastStatus.getMessage());
                Logger.info("QNBleApi-qnsdkX-2.18.1", "connectDevice--蓝牙连接服务开启成功,开始连接");
            }
        }
    }

    /**
     * Starts a one-off advertisement carrying the current unit; the listener's results are
     * ignored, so a failure does not affect the connect or scan that follows.
     */
    private void sendAdvertisement(UnitChangeEvent unitChangeEvent) {
        Logger.info("QNBleApi-qnsdkX-2.18.1", "发送增强广播");
        ScaleSdk.create(new ScaleDecodeListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
            }
        }).startAdvertise(this.appContext, "00:00:00:00:00:00", "0000", AdvertisementBuilder.build(unitChangeEvent.getUnit()));
    }

    /**
     * The MAC is matched against the kitchen device, then the ruler, then the connected scale.
     * Each successful path stops its connector at once but clears its field and reports OK only
     * 200 ms later on the handler, so during that window the device still appears connected.
     */
    public void disconnectDevice(@NonNull String device, @NonNull final ResultCallback callback) {
        if (callback == null) {
            Logger.error("QNBleApi-qnsdkX-2.18.1", "disconnectDevice--callback==null");
            return;
        }
        boolean isKitchenDevice = false;
        if (!initialized) {
            ErrorCode errorCode = ErrorCode.ERROR_NOT_INIT_SDK;
            lastStatus = errorCode;
            callback.onResult(errorCode.getCode(), lastStatus.getMessage());
            Logger.error("QNBleApi-qnsdkX-2.18.1", "disconnectDevice--还未初始化就调用了此方法");
        } else if (TextUtils.isEmpty(device)) {
            ErrorCode errorCode = ErrorCode.ERROR_ILLEGAL_ARGUMENT;
            lastStatus = errorCode;
            callback.onResult(errorCode.getCode(), lastStatus.getMessage());
            Logger.error("QNBleApi-qnsdkX-2.18.1", "设置断开的设备mac为Null");
        } else {
            if (this.kitchenDevice != null && device.equals(this.kitchenDevice.getMac())) {
                isKitchenDevice = true;
            }
            if (isKitchenDevice) {
                Logger.info("QNBleApi-qnsdkX-2.18.1", "disconnectDevice--断开蓝牙厨房秤的连接");
                ScaleSessionManager.getInstance(this.appContext).disconnect();
                Handler handler = this.handler;
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        ScaleBleManager.this.kitchenDevice = null;
                        ScaleBleManager.lastStatus = ErrorCode.OK;
                        callback.onResult(ScaleBleManager.lastStatus.getCode(), ScaleBleManager.lastStatus.getMessage());
                    }
                };
                handler.postDelayed(runnable, 200L);
                return;
            }
            if (this.rulerDevice != null && device.equals(this.rulerDevice.getMac())) {
                Logger.info("QNBleApi-qnsdkX-2.18.1", "disconnectDevice--断开围度尺的连接");
                TapeConnectionHelper.disconnect(this.appContext);
                Handler handler2 = this.handler;
                Runnable runnable2 = new Runnable() {
                    @Override
                    public void run() {
                        ScaleBleManager.this.rulerDevice = null;
                        ScaleBleManager.lastStatus = ErrorCode.OK;
                        callback.onResult(ScaleBleManager.lastStatus.getCode(), ScaleBleManager.lastStatus.getMessage());
                    }
                };
                handler2.postDelayed(runnable2, 200L);
                return;
            }
            // With no connected device the disconnect still reports OK, so a repeated disconnect
            // succeeds.
            if (this.connectedDevice == null) {
                Logger.error("QNBleApi-qnsdkX-2.18.1", "disconnectDevice--还没有设置连接设备就调用断开连接");
                ErrorCode errorCode = ErrorCode.OK;
                lastStatus = errorCode;
                callback.onResult(errorCode.getCode(), lastStatus.getMessage());
                return;
            }
            // A MAC that names neither helper device nor the connected scale is rejected without
            // touching any connection.
            if (!device.equals(this.connectedDevice.getMac())) {
                ErrorCode errorCode = ErrorCode.ERROR_ILLEGAL_ARGUMENT;
                lastStatus = errorCode;
                callback.onResult(errorCode.getCode(), lastStatus.getMessage());
                Logger.error("QNBleApi-qnsdkX-2.18.1", "disconnectDevice--设置断开的设备不是当前连接的设备");
                return;
            }
            // Teardown follows the same protocol split as connectDevice; the default case stops
            // the scale connector, the broadcast connector and the session manager together.
            if (this.connectedDevice.getProtocolType() == 120 && !this.connectedDevice.isBroadcastV2()) {
                BroadcastConnector.disconnect(this.appContext);
            } else if (this.connectedDevice.getProtocolType() == 140) {
                if (this.connectedDevice.isVaScale()) {
                    ScaleDevice.getInstance(this.appContext).disconnect();
                } else if (this.connectedDevice.isWspScale()) {
                    WspConnector.getInstance(this.appContext).disconnect();
                } else if (this.connectedDevice.isNewWspScale()) {
                    WspHelper.disconnect(this.appContext);
                }
            } else if (this.connectedDevice.getProtocolType() == 160) {
                ScaleConnector.stopMeasure(this.appContext);
            } else {
                ScaleBleConnector.disconnect(this.appContext);
                BroadcastConnector.disconnect(this.appContext);
                ScaleSessionManager.getInstance(this.appContext).disconnect();
            }
            Logger.info("QNBleApi-qnsdkX-2.18.1", "disconnectDevice方法调用");
            Handler handler3 = this.handler;
            Runnable runnable3 = new Runnable() {
                @Override
                public void run() {
                    ScaleBleManager.this.connectedDevice = null;
                    ScaleBleManager.lastStatus = ErrorCode.OK;
                    callback.onResult(ScaleBleManager.lastStatus.getCode(), ScaleBleManager.lastStatus.getMessage());
                }
            };
            handler3.postDelayed(runnable3, 200L);
        }
    }

    /**
     * Replaces both data and scale-event receivers; a null callback just unregisters them. Without
     * BLE support it returns before unregistering, so any previous receivers stay active. The new
     * receivers take connectedDevice and currentUser as they are now, which may be null, and
     * connectDevice updates them later.
     */
    public void setDataListener(ScaleCallback scaleCallback) {
        if (!BleSupport.isBleSupported(this.appContext)) {
            Logger.error("QNBleApi-qnsdkX-2.18.1", "setDataListener--手机设备不支持蓝牙BLE");
            return;
        }
        if (this.dataReceiver != null) {
            LocalBroadcastManager.getInstance(this.appContext).unregisterReceiver(this.dataReceiver);
            this.dataReceiver = null;
        }
        if (this.scaleReceiver != null) {
            LocalBroadcastManager.getInstance(this.appContext).unregisterReceiver(this.scaleReceiver);
            this.scaleReceiver = null;
        }
        if (scaleCallback == null) {
            Logger.info("QNBleApi-qnsdkX-2.18.1", "setDataListener--listener==null");
            return;
        }
        Logger.info("QNBleApi-qnsdkX-2.18.1", "setDataListener--设置蓝牙数据监听");
        this.dataReceiver = new DataEventReceiver(this.connectedDevice, this.currentUser, scaleCallback);
        // Installs the new receiver, wrapped in an EightVisitorAdjustor, as ScaleManager's data
        // processor, so scale data also flows through it.
        manager.ScaleManager.getInstance().setDataProcessor(new app.scale.visitor.EightVisitorAdjustor(this.dataReceiver));
        registerDataReceivers();
        Logger.info("QNBleApi-qnsdkX-2.18.1", "setDataListener--设置秤事件监听");
        this.scaleReceiver = new ScaleEventReceiver(this.connectedDevice, this.currentUser, scaleCallback);
        registerScaleReceivers();
    }

    /**
     * The connection-state action is in this filter and in the data filter, so both receivers see
     * every connection change.
     */
    private void registerScaleReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dravanex.ble.BROADCAST_CONNECTION_STATE");
        filter.addAction("com.dravanex.scale.constant.BROADCAST_GET_SN");
        filter.addAction("com.dravanex.scale.constant.BROADCAST_GET_USER_REGISTER_DATA");
        filter.addAction("com.dravanex.scale.constant.BROADCAST_VA_USER_REGISTER_DATA");
        filter.addAction("com.dravanex.scale.constant.BROADCAST_GET_USER_DELETE_DATA");
        filter.addAction("com.dravanex.scale.constant.BROADCAST_VA_USER_DELETE_DATA");
        filter.addAction("com.dravanex.scale.constant.BROADCAST_GET_USER_DEFINED_DELETE_DATA");
        filter.addAction("com.dravanex.scale.constant.BROADCAST_GET_USER_VISIT_DATA");
        filter.addAction("com.dravanex.scale.constant.BROADCAST_VA_USER_VISIT_DATA");
        filter.addAction("com.dravanex.scale.constant.BROADCAST_ON_SYNC_USER_INFO_COMPLETE");
        filter.addAction("com.dravanex.scale.constant.BROADCAST_GET_WSP_BOW_LOCATION");
        filter.addAction("com.dravanex.scale.constant.BROADCAST_GET_WSP_BOW_SN");
        filter.addAction("com.dravanex.scale.constant.BROADCAST_GET_WSP_RESET_RESULT");
        filter.addAction("com.dravanex.scale.constant.BROADCAST_UPDATE_IDENTIFY_WEIGHT_RESULT");
        filter.addAction("com.dravanex.scale.constant.BROADCAST_SET_USER_SCALE_CONFIG_RESULT");
        filter.addAction("com.dravanex.scale.constant.BROADCAST_SET_NORMAL_SCALE_MEASURE_FAT_RESULT");
        filter.addAction("com.dravanex.scale.constant.BROADCAST_GET_DEVICE_SUPPORT_FUNCTION");
        LocalBroadcastManager.getInstance(this.appContext).registerReceiver(this.scaleReceiver, filter);
    }

    /**
     * A null listener stops scanning and drops the receiver but leaves discoveryListener set;
     * startBleDeviceDiscovery still refuses because it needs both. A non-null listener replaces
     * the receiver, and discovered devices arrive through the action_device_appear broadcast.
     */
    public void setBleDeviceDiscoveryListener(DiscoveryListener discoveryListener2) {
        if (discoveryListener2 == null) {
            if (this.discoveryReceiver != null) {
                this.discoveryReceiver.stopScan();
                try {
                    LocalBroadcastManager.getInstance(this.appContext).unregisterReceiver(this.discoveryReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.discoveryReceiver = null;
            }
            Logger.info("QNBleApi-qnsdkX-2.18.1", "setBleDeviceDiscoveryListener--设置扫描监听QNBleDeviceDiscoveryListener为null");
            return;
        }
        if (this.discoveryReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(this.appContext).unregisterReceiver(this.discoveryReceiver);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        this.discoveryListener = discoveryListener2;
        this.discoveryReceiver = new DeviceReceiver(discoveryListener2, this.handler, this.appContext);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_device_appear");
        intentFilter.addAction("action_start_scan");
        intentFilter.addAction("action_stop_scan");
        intentFilter.addAction("action_scan_fail");
        LocalBroadcastManager.getInstance(this.appContext).registerReceiver(this.discoveryReceiver, intentFilter);
        Logger.info("QNBleApi-qnsdkX-2.18.1", "setBleDeviceDiscoveryListener--设置扫描监听QNBleDeviceDiscoveryListener成功");
    }

    /**
     * Checks run in order: initialized, a discovery listener, then Bluetooth state. OK is reported
     * once the scan has been requested; devices are delivered later to the discovery receiver.
     */
    public void startBleDeviceDiscovery(@NonNull ResultCallback callback) {
        if (callback == null) {
            Logger.error("QNBleApi-qnsdkX-2.18.1", "startBleDeviceDiscovery--callback为null");
        } else if (!initialized) {
            ErrorCode errorCode = ErrorCode.ERROR_NOT_INIT_SDK;
            lastStatus = errorCode;
            Logger.error("QNBleApi-qnsdkX-2.18.1", "startBleDeviceDiscovery还未初始化就调用了此方法");
            callback.onResult(lastStatus.getCode(), lastStatus.getMessage());
        } else if (this.discoveryListener == null || this.discoveryReceiver == null) {
            ErrorCode errorCode = ErrorCode.ERROR_MISS_DISCOVERY_LISTENER;
            lastStatus = errorCode;
            callback.onResult(errorCode.getCode(), lastStatus.getMessage());
            Logger.error("QNBleApi-qnsdkX-2.18.1", "startBleDeviceDiscovery--但是没有设置扫描监听");
        } else if (!ckBleSupport(callback)) {
            Logger.error("QNBleApi-qnsdkX-2.18.1", "startBleDeviceDiscovery--蓝牙检测未通过，未开启扫描");
        } else {
            // VA support is resolved the same way as for broadcast scales in connectDevice.
            boolean isSupportVA = false;
            UnitChangeEvent changeEvent = EventBus.getInstance().getEvent();
            if (changeEvent != null) {
                isSupportVA = changeEvent.isLocationFree();
                if (changeEvent.isEnhanceBroadcast()) {
                    sendAdvertisement(changeEvent);
                }
            }
            if (BleSupport.isLocationNotRequired(this.appContext)) {
                isSupportVA = true;
            }
            BleScanner.startScan(this.appContext, "qn-sdk-scan", isSupportVA);
            Logger.info("QNBleApi-qnsdkX-2.18.1", "startBleDeviceDiscovery--开始蓝牙扫描");
            ErrorCode errorCode = ErrorCode.OK;
            lastStatus = errorCode;
            callback.onResult(errorCode.getCode(), lastStatus.getMessage());
        }
    }

    /**
     * Stops any enhanced-broadcast advertisement first. It reports the stored lastStatus rather
     * than setting its own, so after a connect that failed with ERROR_BLUETOOTH_CLOSED the stop
     * reports that same code.
     */
    public void stopBleDeviceDiscovery(ResultCallback stopScan) {
        Logger.info("QNBleApi-qnsdkX-2.18.1", "进入stopBleDeviceDiscovery");
        UnitChangeEvent changeEvent = EventBus.getInstance().getEvent();
        if (changeEvent != null && changeEvent.isEnhanceBroadcast()) {
            stopBroadcastScan();
        }
        // Broadcast scales keep their scan running; only the listener is told to stop
        if (this.connectedDevice == null || this.discoveryListener == null || !(this.connectedDevice.getDeviceCode() == 124 || this.connectedDevice.getDeviceCode() == 121 || this.connectedDevice.getDeviceCode() == 120 || this.connectedDevice.getDeviceCode() == 123)) {
            // Example: a connected device with code 100 stops the scan here; with code 121 and a
            // listener set, the else branch runs instead.
            if (this.discoveryReceiver != null) {
                this.discoveryReceiver.stopScan();
                Logger.info("QNBleApi-qnsdkX-2.18.1", "stopBleDeviceDiscovery--停止蓝牙扫描");
            }
            if (stopScan == null) {
                Logger.info("QNBleApi-qnsdkX-2.18.1", "stopBleDeviceDiscovery--callback==null");
            } else {
                stopScan.onResult(lastStatus.getCode(), lastStatus.getMessage());
            }
        } else {
            // The scan keeps running; the listener is only told that scanning stopped.
            this.discoveryListener.onStopScan();
            if (stopScan != null) {
                stopScan.onResult(lastStatus.getCode(), lastStatus.getMessage());
            }
            Logger.info("QNBleApi-qnsdkX-2.18.1", "是广播秤 return");
        }
    }

    /**
     * Stops the advertisement started by sendAdvertisement; the result callbacks are ignored.
     */
    private void stopBroadcastScan() {
        ScaleSdk.create(new ScaleDecodeListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
            }
        }).stopAdvertise(this.appContext);
    }

    /**
     * Validates the inputs in order, and the first failure sets lastStatus, reports it and returns
     * null. Success reports OK but does not change lastStatus.
     */
    public QNUser buildUser(@NonNull String userId, int height, @NonNull String gender, @NonNull Date birthday, int athleteModel, @NonNull ShapeType shapeType, @NonNull FitnessGoal fitnessGoal, double clothesWeight, int clockNumber, int temperatureUnit, QNIndicateConfig configSet, @NonNull ResultCallback callback) {
        ShapeType shapeType2 = shapeType;
        FitnessGoal fitnessGoal2 = fitnessGoal;
        if (callback == null) {
            Logger.error("QNBleApi-qnsdkX-2.18.1", "buildUser--callback==null");
            return null;
        } else if (!initialized) {
            Logger.error("QNBleApi-qnsdkX-2.18.1", "buildUser--还未初始化SDK就调用了此方法");
            ErrorCode errorCode = ErrorCode.ERROR_NOT_INIT_SDK;
            lastStatus = errorCode;
            callback.onResult(errorCode.getCode(), lastStatus.getMessage());
            return null;
        } else if (shapeType2 == null) {
            Logger.error("QNBleApi-qnsdkX-2.18.1", "buildUser--userShape==null");
            ErrorCode errorCode = ErrorCode.ERROR_ILLEGAL_ARGUMENT;
            lastStatus = errorCode;
            callback.onResult(errorCode.getCode(), lastStatus.getMessage());
            return null;
        } else if (fitnessGoal2 == null) {
            Logger.error("QNBleApi-qnsdkX-2.18.1", "buildUser--userGoal==null");
            ErrorCode errorCode = ErrorCode.ERROR_ILLEGAL_ARGUMENT;
            lastStatus = errorCode;
            callback.onResult(errorCode.getCode(), lastStatus.getMessage());
            return null;
        } else if (gender == null || !(gender.equals("male") || gender.equals("female"))) {
            Logger.error("QNBleApi-qnsdkX-2.18.1", "buildUser--设置gender异常;gender:" + gender);
            ErrorCode errorCode = ErrorCode.ERROR_USER_GENDER;
            lastStatus = errorCode;
            callback.onResult(errorCode.getCode(), lastStatus.getMessage());
            return null;
        } else if (userId == null) {
            Logger.error("QNBleApi-qnsdkX-2.18.1", "buildUser--userId==null");
            ErrorCode errorCode = ErrorCode.ERROR_USER_ID_EMPTY;
            lastStatus = errorCode;
            callback.onResult(errorCode.getCode(), lastStatus.getMessage());
            return null;
        } else if (birthday == null) {
            Logger.error("QNBleApi-qnsdkX-2.18.1", "buildUser--birthDay==null");
            ErrorCode errorCode = ErrorCode.ERROR_USER_BIRTHDAY;
            lastStatus = errorCode;
            callback.onResult(errorCode.getCode(), lastStatus.getMessage());
            return null;
        } else if (DateUtils.getAge(birthday) < 0) {
            Logger.error("QNBleApi-qnsdkX-2.18.1", "buildUser--设置birthDay异常;birthDay:" + DateUtils.format(birthday));
            ErrorCode errorCode = ErrorCode.ERROR_USER_BIRTHDAY;
            lastStatus = errorCode;
            callback.onResult(errorCode.getCode(), lastStatus.getMessage());
            return null;
        } else if (athleteModel != 0 && athleteModel != 1) {
            Logger.error("QNBleApi-qnsdkX-2.18.1", "buildUser--模式设置参数异常");
            ErrorCode errorCode = ErrorCode.ERROR_USER_ATHLETE_TYPE;
            lastStatus = errorCode;
            callback.onResult(errorCode.getCode(), lastStatus.getMessage());
            return null;
        } else if (ShapeGoalMatcher.matchAlgorithm(shapeType2, fitnessGoal2) == -1) {
            Logger.error("QNBleApi-qnsdkX-2.18.1", "buildUser--算法匹配失败:userShape:" + shapeType2.getCode() + ";userGoal:" + fitnessGoal2.getCode());
            ErrorCode errorCode = ErrorCode.ERROR_USER_SHAPE_GOAL_TYPE;
            lastStatus = errorCode;
            callback.onResult(errorCode.getCode(), lastStatus.getMessage());
            return null;
        } else if (clothesWeight < 0.0d) {
            Logger.error("QNBleApi-qnsdkX-2.18.1", "buildUser--clothesWeight小于0:" + clothesWeight);
            ErrorCode errorCode = ErrorCode.ERROR_ILLEGAL_ARGUMENT;
            lastStatus = errorCode;
            callback.onResult(errorCode.getCode(), lastStatus.getMessage());
            return null;
        } else if (clockNumber < 0) {
            Logger.error("QNBleApi-qnsdkX-2.18.1", "buildUser--index:" + clockNumber);
            ErrorCode errorCode = ErrorCode.ERROR_ILLEGAL_ARGUMENT;
            lastStatus = errorCode;
            callback.onResult(errorCode.getCode(), lastStatus.getMessage());
            return null;
        } else if (temperatureUnit < 0) {
            Logger.error("QNBleApi-qnsdkX-2.18.1", "buildUser--secret:" + temperatureUnit);
            ErrorCode errorCode = ErrorCode.ERROR_ILLEGAL_ARGUMENT;
            lastStatus = errorCode;
            callback.onResult(errorCode.getCode(), lastStatus.getMessage());
            return null;
        } else {
            QNUser qnUser = new QNUser();
            QNUser builtUser = qnUser.init(userId, height, gender, birthday, athleteModel, shapeType, fitnessGoal, clothesWeight, clockNumber, temperatureUnit, configSet);
            ErrorCode errorCode = ErrorCode.OK;
            callback.onResult(errorCode.getCode(), errorCode.getMessage());
            return builtUser;
        }
    }

    /**
     * Same validation and result as buildUser, with no indicator configuration.
     */
    public QNUser buildUserNoConfig(@NonNull String userId, int height, @NonNull String gender, @NonNull Date birthday, int athleteModel, @NonNull ShapeType shapeType, @NonNull FitnessGoal fitnessGoal, double clothesWeight, int clockNumber, int temperatureUnit, @NonNull ResultCallback callback) {
        return buildUser(userId, height, gender, birthday, athleteModel, shapeType, fitnessGoal, clothesWeight, clockNumber, temperatureUnit, null, callback);
    }

    /**
     * Adds index 0 and temperature unit 0, both of which pass buildUser's non-negative checks.
     */
    public QNUser buildUserDefault(@NonNull String userId, int height, @NonNull String gender, @NonNull Date birthday, int athleteModel, @NonNull ShapeType shapeType, @NonNull FitnessGoal fitnessGoal, double clothesWeight, @NonNull ResultCallback callback) {
        return buildUserNoConfig(userId, height, gender, birthday, athleteModel, shapeType, fitnessGoal, clothesWeight, 0, 0, callback);
    }

    /**
     * Returns false after reporting the first failing check: BLE support, then Bluetooth on.
     * Location permission is checked only when the platform needs location for scanning and the
     * event does not flag location-free. Location turned off only logs and still returns true, so
     * the scan may simply find nothing.
     */
    private boolean ckBleSupport(@NonNull ResultCallback callback) {
        if (!BleSupport.isBleSupported(this.appContext)) {
            ErrorCode errorCode = ErrorCode.ERROR_BLUETOOTH_UNSUPPORTED;
            lastStatus = errorCode;
            callback.onResult(errorCode.getCode(), lastStatus.getMessage());
            Logger.error("QNBleApi-qnsdkX-2.18.1", "checkBle--不支持蓝牙BLE");
            return false;
        } else if (!BleSupport.isBluetoothEnabled(this.appContext)) {
            ErrorCode errorCode = ErrorCode.ERROR_BLUETOOTH_CLOSED;
            lastStatus = errorCode;
            callback.onResult(errorCode.getCode(), lastStatus.getMessage());
            Logger.error("QNBleApi-qnsdkX-2.18.1", "checkBle--没有开启蓝牙");
            return false;
        } else {
            boolean isSupportVA = false;
            UnitChangeEvent changeEvent = EventBus.getInstance().getEvent();
            if (changeEvent != null) {
                isSupportVA = changeEvent.isLocationFree();
            }
            if (!BleSupport.isLocationNotRequired(this.appContext) && !isSupportVA) {
                if (!BleSupport.hasLocationPermission(this.appContext)) {
                    ErrorCode errorCode = ErrorCode.ERROR_LOCATION_PERMISSION;
                    lastStatus = errorCode;
                    callback.onResult(errorCode.getCode(), lastStatus.getMessage());
                    Logger.error("QNBleApi-qnsdkX-2.18.1", "checkBle--没有定位权限");
                    return false;
                } else if (!BleSupport.isLocationEnabled(this.appContext)) {
                    Logger.info("QNBleApi-qnsdkX-2.18.1", "checkBle--没有开启定位功能，可能导致扫描不到设备");
                }
            }
            return true;
        }
    }
}
