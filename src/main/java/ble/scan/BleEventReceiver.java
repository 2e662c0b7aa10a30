/*
 * Receives Bluetooth broadcast intents, keeps a numeric state for the latest one and, when a
 * device reports it is connected, waits two seconds on the main thread before pushing the Wi-Fi
 * SSID and password to the current connection handler. Devices are registered by MAC through
 * putDevice, and until at least one is registered every broadcast is dropped. The state field is
 * reset at each broadcast and then set from the action and status code, so it reflects only the
 * most recent intent. Other actions are logged, and the interacting action looks up the registered
 * device to log two of its flags.
 */
package ble.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.qn.device.out.QNBleDevice;
import com.qn.device.out.QNWiFiConfig;

import java.util.HashMap;
import java.util.Map;

import connect.ConnectionHandler;
import connect.ConnectionManager;
import log.Logger;

public class BleEventReceiver extends BroadcastReceiver {
    /**
     * Read by the delayed connect task and returned by getWifiConfig; the task skips the push
     * while it is null.
     */
    private QNWiFiConfig wifiConfig;
    private int state;
    /**
     * Bound to the main looper, so the delayed Wi-Fi push runs on the main thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Delay in ms between a connected status (1) and the Wi-Fi push.
     */
    private final long timeoutMillis = 2000;
    /**
     * Keyed by MAC, so a device whose MAC is already present replaces the earlier entry.
     */
    private Map<String, QNBleDevice> devices = new HashMap<>();

    public BleEventReceiver() {
        super();
    }

    public QNWiFiConfig getWifiConfig() {
        return wifiConfig;
    }

    public void putDevice(QNBleDevice device) {
        // A null device is dropped, so the map never holds a null value.
        if (device != null) {
            devices.put(device.getMac(), device);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        // Until putDevice has stored at least one device, every broadcast ends here after an error
        // log.
        if (devices.isEmpty()) {
            Logger.error("BleEventReceiver", "当前绑定的设备为null");
            return;
        }

        // Reset for each broadcast, so actions that set nothing, such as the Bluetooth state
        // change or the timeout, leave 0 behind.
        this.state = 0;
        switch (intent.getAction()) {
            case "android.bluetooth.adapter.action.STATE_CHANGED":
                // 蓝牙开关状态发生变化
                Logger.info("BleEventReceiver", "蓝牙开关状态发生变化");
                break;
            case "com.dravanex.ble.BROADCAST_CONNECTION_STATE":
                //当前连接状态
                int conn_status = intent.getIntExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", 0);
                String mac = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS");
                // Status values other than 0, 1, 2 and -1 match no case and leave the state at 0.
                switch (conn_status) {
                    case 0:
                        this.state = 0;
                        Logger.info("BleEventReceiver", "已断开设备连接" + mac);
                        break;
                    case 1:
                        this.state = 1;
                        // Each connected status posts its own task, so two connected broadcasts
                        // within two seconds push the Wi-Fi settings twice.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ConnectionHandler connectionHandler = ConnectionManager.getInstance().getCurrentHandler();
                                // Both references are checked when the task runs, two seconds
                                // after posting, not at the moment it is posted.
                                if (connectionHandler != null && wifiConfig != null) {
                                    connectionHandler.setWifiConfig(wifiConfig.getSsid(), wifiConfig.getPassword(), 3, 4);
                                }
                            }
                        }, timeoutMillis);
                        Logger.info("BleEventReceiver", "设备已连接 " + mac);
                        break;
                    case 2:
                        this.state = 2;
                        Logger.info("BleEventReceiver", "设备正在连接 " + mac);
                        break;
                    case -1:
                        this.state = 0;
                        break;
                }
                break;
            case "com.dravanex.ble.BROADCAST_SERVICES_DISCOVERED":
                this.state = 2;
                String mac1 = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS");
                Logger.info("BleEventReceiver", "启动扫描服务搜索完成");
                break;
            case "com.dravanex.ble.DEVICE_READY":
                this.state = 1;
                break;
            case "com.dravanex.ble.BROADCAST_ON_START_INTERACTING":
                String adrs = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS");
                // Only devices registered through putDevice are found; an unknown or missing
                // address gives null and skips the flag logs.
                QNBleDevice device = devices.get(adrs);
                if (device != null) {
                    Logger.info("获取 isSupportControlFatMeasurement " + device.isMultiUser());
                    Logger.info("获取 isSupportIdentifyWeight " + device.isBodyFat());
                }
                Logger.info("BleEventReceiver", "设备开始交互");
                break;
            case "com.dravanex.ble.BROADCAST_CONNECT_OUTTIME":
                Logger.info("BleEventReceiver", "出现连接超时错误");
                String mac2 = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS");
                break;
            case "com.dravanex.ble.BROADCAST_ERROR":
                this.state = 3;
                // A missing code extra is logged as 0.
                int code = intent.getIntExtra("com.dravanex.ble.EXTRA_ERROR_CODE", 0);
                String msg = intent.getStringExtra("com.dravanex.ble.EXTRA_ERROR_MESSAGE");
                String mac3 = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS");
                Logger.info("BleEventReceiver", "出现蓝牙错误: " + code + ";msg:" + msg);
                break;

        }


    }
}
