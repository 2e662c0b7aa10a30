/*
 * Turns scan broadcasts into discovery callbacks on a DiscoveryListener. Start and stop actions
 * carrying the scan id qn-sdk-scan set the scanning flag, clear the cached device list, notify the
 * listener and manage a delayed stopScan on the supplied handler; a scan failure resets the same
 * state. Each device-appear intent is parsed on the shared single-thread TaskExecutor and then
 * handed to the main thread, where the list is searched and written and the listener is called.
 * Protocol 120 devices without unit change and protocol 130 devices get their own callbacks, while
 * the rest pass through the duplicate and open-state rules of the config.
 */
package ble.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.dravanex.qnble.scanner.ScanManager;
import com.dravanex.qnble.scanner.ScanResult;
import com.qn.device.out.DeviceFactory;
import com.qn.device.out.QNBleBroadcastDevice;
import com.qn.device.out.QNBleDevice;
import com.qn.device.out.QNBleKitchenDevice;
import com.qn.device.out.UnitChangeEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.scale.model.SwitchMode;
import config.ConfigManager;
import log.Logger;
import listener.DiscoveryListener;
import util.ScanResultParser;
import scan.ScanStateCallback;

public class DeviceReceiver extends BroadcastReceiver implements ScanStateCallback {
    /**
     * Searched from the executor thread and written on the main thread; copy-on-write makes each
     * write replace the backing array instead of changing it under a reader.
     */
    private List<QNBleDevice> devices = new CopyOnWriteArrayList<>();
    private Context context;
    private Handler mainHandler;
    private DiscoveryListener listener;
    //判定扫描是否开始
    private boolean scanning;
    private Handler handler;
    /**
     * Fetched once at construction; when it is null, every device-appear intent stops before the
     * main-thread step.
     */
    private UnitChangeEvent config;

    /**
     * Posted on the supplied handler by a start with a nonzero timeout, so the scan stops by
     * itself when the timeout expires.
     */
    private Runnable stopScanRunnable = new Runnable() {
        @Override
        public void run() {
            stopScan();
        }
    };

    public DeviceReceiver(@NonNull DiscoveryListener listener, @NonNull Handler handler, @NonNull Context context) {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.listener = listener;
        this.handler = handler;
        this.context = context;
        this.config = ConfigManager.getInstance().getConfig();
    }

    @Override
    public void onScanStart() {

    }

    @Override
    public void onScanStop() {

    }

    /**
     * Linear search by MAC that returns the first matching position, or -1 when no stored device
     * has that MAC.
     */
    private int indexOfDevice(QNBleDevice device) {
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getMac().equals(device.getMac())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Replaces the entry when index points inside the list and appends otherwise, so -1 or an
     * index past the end adds a new entry; any exception is logged and not rethrown.
     */
    private void storeDevice(QNBleDevice device, int index) {
        try {
            if (index > -1 && devices.size() > index) {
                devices.set(index, device);
            } else {
                devices.add(device);
            }
        } catch (Exception exception) {
            Logger.error("DeviceReceiver", "存储扫描设备信息出错 " + exception);
        }
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "action_device_appear":
                // Parsing runs on the shared single-thread executor, so appear intents are handled
                // one at a time in arrival order, away from the thread that delivered the
                // broadcast.
                TaskExecutor.executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Checked when the task runs, so appear intents queued before a stop or a
                        // failure are dropped.
                        if (!scanning) {
                            return;
                        }

                        ScanResult scanResult = intent.getParcelableExtra(
                                "extra_device_appear");
                        if (scanResult == null) {
                            Logger.error("DeviceReceiver", "mDeviceReceiver--scanResult==null");
                            return;
                        }

                        final QNBleDevice device = DeviceFactory.getInstance().createDevice();
                        // 判定 ScanResult中的数据是否为已连接的蓝牙数据
                        boolean isBind = ScanResultParser.isBound(scanResult, context);
                        // Adverts from a device already bound in this context end here without any
                        // callback.
                        if (isBind) {
                            Logger.error("DeviceReceiver", "mDeviceReceiver一对一广播秤已被连接，不回调当前连接设备");
                            return;
                        }

                        final QNBleDevice device1 = device.parseScanResult(scanResult);

                        if (device1 == null) {
                            return;
                        }
                        // Computed here for logging only; it is computed again on the main thread,
                        // where the list is written.
                        final int index = indexOfDevice(device1);
                        Logger.debug("DeviceReceiver", "mDeviceReceiver--index " + index);


                        if (config == null) {
                            Logger.debug("DeviceReceiver", "mDeviceReceiver--mQNConfig==null");
                            return;
                        }

                        // Every list read that decides storing, every write and every listener
                        // call in this path happen on the main thread.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Example: two quick adverts from one new MAC both compute -1 on
                                // the executor; when the second reaches this line the first has
                                // been stored, so this recount returns its position instead.
                                final int index = indexOfDevice(device1);
                                if (listener != null) {
                                    Logger.error("DeviceReceiver", "mDeviceReceiver hashcode " + System.identityHashCode(listener));
                                }

                                // This branch reports a broadcast device but does not return, so
                                // the same advert also goes through the filtering below and may be
                                // reported through onDeviceDiscover as well.
                                if (device1.getProtocolType() == 120 &&
                                        !device1.isSupportUnitChange()) {
                                    QNBleBroadcastDevice broadcastDevice = new QNBleBroadcastDevice();
                                    broadcastDevice.parseScanResult(context, scanResult);
                                    listener.onBroadcastDeviceDiscover(broadcastDevice);

                                } else if (device1.getProtocolType() == 130) {
                                    boolean model101 = device1.isModel101();
                                    QNBleKitchenDevice kitchenDevice = new QNBleKitchenDevice();
                                    kitchenDevice.setModel101(model101);
                                    kitchenDevice.parseScanResult(scanResult, model101);
                                    listener.onKitchenDeviceDiscover(kitchenDevice);
                                    return;
                                }


                                // With duplicates allowed, every advert that passes the open-state
                                // filter replaces or appends its entry and is reported again.
                                if (config.isAllowDuplicates()) {

                                    SwitchMode mode;
                                    // With only-open-state on, only OPEN and NEW_MODE_OPEN pass;
                                    // any other state is neither stored nor reported.
                                    if (config.isOnlyOpenState()) {
                                        mode = device1.getOpenState();
                                        if (mode == SwitchMode.OPEN || mode == SwitchMode.NEW_MODE_OPEN) {
                                            storeDevice(device1, index);
                                            listener.onDeviceDiscover(device1);
                                        }
                                    } else {
                                        storeDevice(device1, index);
                                        listener.onDeviceDiscover(device1);
                                    }

                                }
                                else {

                                    // With duplicates off, a new MAC is reported once; if it was
                                    // filtered out for not being open it stays unstored, so its
                                    // next advert is again treated as new.
                                    if (index == -1) {
                                        SwitchMode mode;
                                        if (config.isOnlyOpenState()) {
                                            mode = device1.getOpenState();
                                            if (mode == SwitchMode.OPEN || mode == SwitchMode.NEW_MODE_OPEN) {
                                                storeDevice(device1, index);
                                                listener.onDeviceDiscover(device1);
                                            }
                                        } else {
                                            storeDevice(device1, index);
                                            listener.onDeviceDiscover(device1);
                                        }
                                    } else if (index >= 0) {
                                        if (index < devices.size()) {
                                            QNBleDevice curDevice = devices.get(index);
                                            if (curDevice.getOpenState() != device1.getOpenState()) {
                                                //mode切换了
                                                storeDevice(device1, index);
                                                listener.onDeviceDiscover(device1);
                                            }
                                        }
                                    }

                                }
                                // Runs for every device that reaches this point, including ones
                                // filtered out above, but never for kitchen devices.
                                Logger.debug("DeviceReceiver", "扫描到的设备："
                                        + device1.getMac() + "--" + device1.getName2());

                            }
                        });
                    }

                });
                break;

            case "action_scan_fail":
                // A failure ends the scan like a stop: the flag, the cache and any pending timeout
                // are reset before the code is examined.
                scanning = false;
                devices.clear();//停止扫描时，清除缓存的扫描到的设备信息
                handler.removeCallbacks(stopScanRunnable);
                int errorCode = intent.getIntExtra("extra_scan_fail_type", 0);
                // Code 6 ends here with no listener call and no log; a missing extra gives 0,
                // which is passed on.
                if (errorCode == 6) {
                    return;
                }
                listener.onScanFail(errorCode);
                Logger.info("DeviceReceiver", "扫描反馈码:" + errorCode);

                break;

            case "action_start_scan":

                String scanId = intent.getStringExtra("extra_scan_id");
                // Only broadcasts tagged with the id that stopScan also uses are handled; any
                // other scan id is ignored.
                if (scanId == null || !scanId.equals("qn-sdk-scan")) {
                    return;
                }

                scanning = true;
                devices.clear();//开始扫描时，清除缓存的扫描到的设备信息
                //开始扫描
                listener.onStartScan();
                // Cancelling first keeps a timeout left from an earlier start from ending this
                // scan early.
                handler.removeCallbacks(stopScanRunnable);
                // Zero turns off the automatic stop; any other value below 3000 ms, negatives
                // included, is raised to 3000. Example: 1000 becomes 3000, while 8000 stays 8000.
                int scanTimeout = config.getScanOutTime();
                if (scanTimeout != 0 && scanTimeout < 3000) {
                    scanTimeout = 3000;
                }
                if (scanTimeout != 0) {
                    handler.postDelayed(stopScanRunnable, scanTimeout);
                }
                Logger.info("DeviceReceiver", "开始扫描，清除设备缓存");
                break;

            case "action_stop_scan":
                String stopScanId = intent.getStringExtra("extra_scan_id");
                // Same id filter as the start action.
                if (stopScanId == null || !stopScanId.equals("qn-sdk-scan")) {
                    return;
                }

                //停止扫描
                devices.clear();//停止扫描时，清除缓存的扫描到的设备信息
                listener.onStopScan();
                scanning = false;
                handler.removeCallbacks(stopScanRunnable);
                Logger.info("DeviceReceiver", "停止扫描，清除设备缓存");
                break;


        }
    }

    /**
     * 停止扫描
     */
    public void stopScan() {
        // The pending timeout is cancelled as well, so a manual stop is not followed by a second
        // stopScan from the timer.
        ScanManager.stopScan(context, "qn-sdk-scan");
        handler.removeCallbacks(stopScanRunnable);
    }
}
