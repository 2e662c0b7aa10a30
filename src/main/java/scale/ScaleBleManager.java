package scale;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

import ble.base.BleCallback;
import ble.base.BleManager;

/**
 * GATT manager of a VA scale. It subscribes to the scale service's notifying characteristics,
 * hands every notification to the device and writes the commands the decoder builds.
 */
@SuppressLint("MissingPermission")
public class ScaleBleManager extends BleManager<ScaleBleManager.Callback> {

    private final BleManager<Callback>.GattCallback gattCallback = new ScaleGattCallback();
    private BluetoothGatt gatt;
    private final List<BluetoothGattCharacteristic> notifyCharacteristics = new ArrayList<>();
    private BluetoothGattCharacteristic writeCharacteristic;

    public ScaleBleManager(Context context) {
        super(context);
    }

    @Override
    protected BleManager<Callback>.GattCallback getGattCallback() {
        return gattCallback;
    }

    @Override
    protected void setDeviceName() {
        deviceName = "VA_SCALE";
    }

    /**
     * Writes a command to the scale: to the writable characteristic with the given uuid, or to the
     * scale's write characteristic when the uuid is null or names none.
     */
    public void handleRawData(UUID uuid, byte[] value) {
        BluetoothGattCharacteristic target = writeCharacteristic;
        if (uuid != null && service != null) {
            BluetoothGattCharacteristic named = service.getCharacteristic(uuid);
            if (named != null && isWritable(named)) {
                target = named;
            }
        }
        if (target == null || value == null) {
            return;
        }
        target.setValue(value);
        writeToGatt(target);
    }

    /**
     * Asks the scale for its settings: reads the first readable characteristic of the scale
     * service. The value reaches the device like a notification.
     */
    public void writeScaleConfig() {
        if (gatt == null || service == null) {
            return;
        }
        for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
            if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) != 0) {
                gatt.readCharacteristic(characteristic);
                return;
            }
        }
    }

    private static boolean isWritable(BluetoothGattCharacteristic characteristic) {
        return (characteristic.getProperties() & (BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0;
    }

    private static boolean isNotifying(BluetoothGattCharacteristic characteristic) {
        return (characteristic.getProperties() & (BluetoothGattCharacteristic.PROPERTY_NOTIFY
                | BluetoothGattCharacteristic.PROPERTY_INDICATE)) != 0;
    }

    private class ScaleGattCallback extends BleManager<Callback>.GattCallback {

        /** The scale service is the first one holding both a notifying and a writable characteristic. */
        @Override
        protected boolean discoverServices(BluetoothGatt bluetoothGatt) {
            for (BluetoothGattService candidate : bluetoothGatt.getServices()) {
                List<BluetoothGattCharacteristic> notifying = new ArrayList<>();
                BluetoothGattCharacteristic writable = null;
                for (BluetoothGattCharacteristic characteristic : candidate.getCharacteristics()) {
                    if (isNotifying(characteristic)) {
                        notifying.add(characteristic);
                    }
                    if (writable == null && isWritable(characteristic)) {
                        writable = characteristic;
                    }
                }
                if (!notifying.isEmpty() && writable != null) {
                    gatt = bluetoothGatt;
                    setService(candidate);
                    notifyCharacteristics.clear();
                    notifyCharacteristics.addAll(notifying);
                    writeCharacteristic = writable;
                    return true;
                }
            }
            return false;
        }

        @Override
        protected Queue<BleOperation> createCommandQueue(BluetoothGatt bluetoothGatt) {
            Queue<BleOperation> operations = new LinkedList<>();
            for (BluetoothGattCharacteristic characteristic : notifyCharacteristics) {
                operations.add(BleOperation.forCharacteristic(characteristic));
            }
            return operations;
        }

        @Override
        protected void clearCharacteristic() {
            gatt = null;
            notifyCharacteristics.clear();
            writeCharacteristic = null;
        }

        @Override
        protected void onCharacteristicRead(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic characteristic) {
            callback.onCharacteristic(characteristic);
        }

        @Override
        protected void onNotify(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic characteristic) {
            callback.onCharacteristic(characteristic);
        }
    }

    public interface Callback extends BleCallback {
        /** A notification or read value of one of the scale's characteristics. */
        void onCharacteristic(BluetoothGattCharacteristic characteristic);
    }
}
