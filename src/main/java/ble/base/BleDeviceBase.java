/*
 * Base class for one Bluetooth LE device session. The subclass supplies a BleManager through
 * createManager, and this class registers itself as that manager's callback. Each callback is
 * turned into a local broadcast that carries the device address. connect records the address,
 * removes any existing bond and hands the device to the manager; results then come back through
 * onConnected, onServicesDiscovered, onDisconnected and the other callbacks. onDisconnectedFully
 * and onError both end in release, which drops the manager, so this object cannot connect again
 * after either one.
 */
package ble.base;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import log.Logger;

public abstract class BleDeviceBase implements BleCallback {
    protected Context context;
    /**
     * Set true only in onConnected; every disconnect path and release set it false, and
     * isConnected returns it.
     */
    protected boolean connected;
    protected Handler handler;
    /**
     * Set by connect and put into every broadcast; onDisconnectedFully and release set it to null,
     * so any later broadcast carries a null address.
     */
    protected String deviceAddress;
    /**
     * Read from the BluetoothDevice in connect and sent only with the connected broadcast.
     */
    private String deviceName;
    /**
     * Null after release; outside the constructor, every use first checks for null.
     */
    private BleManager<BleCallback> bleManager;

    protected BleDeviceBase(Context context) {
        this.context = context;
        // The handler is bound to the main looper, so anything posted to it runs on the UI thread.
        this.handler = new Handler(Looper.getMainLooper());
        // createManager runs inside this constructor, before the subclass's own constructor body.
        // An override can therefore rely only on context, which is assigned on the line above.
        bleManager = createManager();
        // After this, the manager's connection and GATT events are delivered to the callback
        // methods below.
        this.bleManager.setCallback(this);
    }

    protected abstract BleManager createManager();

    @Override
    public void onDeviceReady() {
        // Sent without a state extra; receivers identify it by its action alone.
        final Intent ready = new Intent("com.dravanex.ble.DEVICE_READY");
        ready.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", deviceAddress);
        LocalBroadcastManager.getInstance(context).sendBroadcast(ready);

    }

    @Override
    public void onBonding() {
        final Intent broadcast = new Intent("com.dravanex.ble.BROADCAST_BOND_STATE");
        broadcast.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", deviceAddress);
        broadcast.putExtra("com.dravanex.ble.EXTRA_BOND_STATE", BluetoothDevice.BOND_BONDING);
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast);
    }

    @Override
    public void onServicesDiscovered(boolean optionalServicesFound) {
        // Discovery has finished, so the manager's timeoutRunnable is taken off its main handler
        // and will no longer run.
        if (bleManager != null && bleManager.mainHandler != null) {
            bleManager.mainHandler.removeCallbacks(bleManager.timeoutRunnable);
        }
        final Intent broadcast = new Intent("com.dravanex.ble.BROADCAST_SERVICES_DISCOVERED");
        broadcast.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", deviceAddress);
        // Primary is always true on this path and secondary reports optional services.
        // onServicesNotFound sends the same action with both set to false, so receivers tell the
        // two outcomes apart by these extras.
        broadcast.putExtra("com.dravanex.ble.EXTRA_SERVICE_PRIMARY", true);
        broadcast.putExtra("com.dravanex.ble.EXTRA_SERVICE_SECONDARY", optionalServicesFound);
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast);
    }

    @Override
    public void onBonded() {
        final Intent broadcast = new Intent("com.dravanex.ble.BROADCAST_BOND_STATE");
        broadcast.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", deviceAddress);
        broadcast.putExtra("com.dravanex.ble.EXTRA_BOND_STATE", BluetoothDevice.BOND_BONDED);
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast);
    }

    @Override
    public void onServicesNotFound() {
        final Intent broadcast = new Intent("com.dravanex.ble.BROADCAST_SERVICES_DISCOVERED");
        broadcast.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", deviceAddress);
        broadcast.putExtra("com.dravanex.ble.EXTRA_SERVICE_PRIMARY", false);
        broadcast.putExtra("com.dravanex.ble.EXTRA_SERVICE_SECONDARY", false);
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast);
    }

    @Override
    public void onConnected() {
        // The flag is set before the broadcast, so a receiver that calls isConnected already sees
        // true.
        connected = true;
        final Intent broadcast = new Intent("com.dravanex.ble.BROADCAST_CONNECTION_STATE");
        // The connection-state extra takes five values in this class: 2 when a connect starts, 1
        // on connect, 3 while disconnecting, -1 on disconnect, and 0 on full disconnect.
        broadcast.putExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", 1);
        broadcast.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", deviceAddress);
        broadcast.putExtra("com.dravanex.ble.EXTRA_DEVICE_NAME", deviceName);
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast);
    }

    public boolean isConnected() {
        return connected;
    }

    @Override
    public void onDisconnected() {
        connected = false;
        if(bleManager != null && bleManager.mainHandler != null){
            bleManager.mainHandler.removeCallbacks(bleManager.timeoutRunnable);
        }
        final Intent broadcast = new Intent("com.dravanex.ble.BROADCAST_CONNECTION_STATE");
        // Unlike onDisconnectedFully, this keeps deviceAddress and the manager, so the session is
        // not torn down here.
        broadcast.putExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", -1);
        broadcast.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", deviceAddress);
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast);
    }


    public void onStartInteracting() {
        final Intent broadcast = new Intent("com.dravanex.ble.BROADCAST_ON_START_INTERACTING");
        broadcast.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", deviceAddress);
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast);
    }

    /**
     * Cancels the manager's timeoutRunnable and its pending operations, then drops the manager and
     * the device identity. Exceptions are printed, not thrown. A second call finds bleManager null
     * and only resets the fields.
     */
    public void release() {
        try {
            if (bleManager != null && handler != null) {
                bleManager.mainHandler.removeCallbacks(bleManager.timeoutRunnable);
                bleManager.clearOperations();
            }
            bleManager = null;
            deviceAddress = null;
            deviceName = null;
            connected = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Connects to the Bluetooth Smart device.
     *
     * @param address the target device address
     */
    @SuppressLint({"MissingPermission"})
    public void connect(String address) {
        // The address is stored before it is validated, so the start broadcast and later callbacks
        // carry it even when it cannot be used.
        this.deviceAddress = address;
        final Intent broadcast1 = new Intent("com.dravanex.ble.BROADCAST_CONNECTION_STATE");
        // State 2 is broadcast before the address is checked, so it goes out even when the checks
        // below end with no connection attempt.
        broadcast1.putExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", 2);
        broadcast1.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", address);
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast1);
        final BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        final BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        if (address != null && !TextUtils.isEmpty(address)) {
            final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
            if (device == null) {
                Logger.error("通过蓝牙地址获取蓝牙设备失败:" + address);
                return;
            }
            deviceName = device.getName();
            Logger.info("开始连接设备时，设备绑定状态:" + device.getBondState());
            // Any bond state other than none, whether bonding or bonded, is removed first. The
            // result is only logged, and the connection attempt goes ahead either way.
            if (device.getBondState() != BluetoothDevice.BOND_NONE) {
                boolean removeBoolean = removeBondReflectively(device);
                Logger.info("开始连接设备时，设备是绑定状态:" + removeBoolean);
            }
            if(bleManager!=null){
                // From here on the manager drives the connection and reports back through this
                // object's callback methods.
                bleManager.connectDevice(device);

            }else {
                Logger.error("mBleManager还未初始化");
            }
        } else {
            Logger.error("开始连接设备时，设备蓝牙地址异常:" + address);
        }
    }



    /**
     * 反射取消绑定
     */
    protected boolean removeBondReflectively(BluetoothDevice device) {
        try {
            Method m = device.getClass().getMethod("removeBond");
            if (m != null) {
                return (boolean) m.invoke(device);
            }
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }


    @Override
    public void onDisconnecting() {
        final Intent broadcast = new Intent("com.dravanex.ble.BROADCAST_CONNECTION_STATE");
        // State 3: the link is going down but has not yet fully disconnected.
        broadcast.putExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", 3);
        broadcast.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", deviceAddress);
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast);
    }

    @Override
    public void onDisconnectedFully() {
        connected = false;
        deviceName = null;
        if(bleManager !=null && bleManager.mainHandler !=null){
            bleManager.mainHandler.removeCallbacks(bleManager.timeoutRunnable);
        }
        final Intent broadcast = new Intent("com.dravanex.ble.BROADCAST_CONNECTION_STATE");
        // State 0 goes out while deviceAddress is still set; the address is cleared only after the
        // broadcast.
        broadcast.putExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", 0);
        broadcast.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", deviceAddress);
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast);
        deviceAddress = null;
        // release drops the manager, so a new connection needs a new instance of this class.
        release();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onError(String message, int errorCode) {
        // bleManager may already be null here if release has run, so these calls are guarded.
        // release at the end sets it to null.
        final Intent broadcast = new Intent("com.dravanex.ble.BROADCAST_ERROR");
        // The error broadcast goes out first, while deviceAddress is still set, because release
        // below clears it.
        broadcast.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", deviceAddress);
        broadcast.putExtra("com.dravanex.ble.EXTRA_ERROR_MESSAGE", message);
        broadcast.putExtra("com.dravanex.ble.EXTRA_ERROR_CODE", errorCode);
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast);
        if (bleManager != null && bleManager.mainHandler != null) {
            bleManager.mainHandler.removeCallbacks(bleManager.timeoutRunnable);
            // The queue is cleared here in addition to the clearOperations call inside release.
            bleManager.clearQueue();
        }
        release();
    }
}
