/*
 * GATT handling for the tape device. Discovery looks up one fixed service and one characteristic
 * inside it, stores both on the manager, and succeeds only if the characteristic is found. The
 * initial operation queue then holds a single operation for that characteristic, or is empty if
 * none was found. Each read, write and change event runs the base handling first and then passes
 * the characteristic to the manager's callback as a TapeListener. clearCharacteristic drops the
 * stored characteristic, so a later discovery starts again from nothing.
 */
package ble.tape;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Build;

import androidx.annotation.RequiresApi;

import ble.base.BleManager;

import java.util.LinkedList;
import java.util.Queue;
import java.util.UUID;

class TapeGattCallback extends BleManager<TapeBleManager.TapeListener>.GattCallback {
    final TapeBleManager manager;

    TapeGattCallback(TapeBleManager manager) {
        // GattCallback is an inner class of the generic manager, so its constructor needs the
        // enclosing manager passed as the qualifier of super.
        manager.super();
        this.manager = manager;
    }

    @Override
    protected Queue<BleManager.BleOperation> createOperationQueue(BluetoothGatt gatt) {
        final Queue<BleManager.BleOperation> operationQueue = new LinkedList<>();
        if (manager.characteristic != null) {
            operationQueue.add(BleManager.BleOperation.create(manager.characteristic));
        }
        return operationQueue;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    protected boolean discoverCharacteristic(BluetoothGatt gatt) {
        final BluetoothGattService service = gatt.getService(UUID.fromString("0783B03E-8535-B5A0-7140-A304D2495CB7"));
        // The service is stored even when it is null, so the manager always reflects the result of
        // this lookup.
        manager.setService(service);
        if (service != null) {
            manager.characteristic = service.getCharacteristic(UUID.fromString("0783B03E-8535-B5A0-7140-A304D2495CB8"));
        }
        // Discovery fails when either the service or the characteristic is missing.
        return manager.characteristic != null;
    }

    @Override
    protected void onCharacteristicWrite(BluetoothGatt gatt,
                                         final BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicWrite(gatt, characteristic);
        ((TapeBleManager.TapeListener) manager.callback).onCharacteristic(characteristic);
    }

    @Override
    protected void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicRead(gatt, characteristic);
        ((TapeBleManager.TapeListener) manager.callback).onCharacteristic(characteristic);
    }

    @Override
    protected void onCharacteristicChanged(BluetoothGatt gatt,
                                           final BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        ((TapeBleManager.TapeListener) manager.callback).onCharacteristic(characteristic);
    }

    @Override
    protected void clearCharacteristic() {
        manager.characteristic = null;
    }
}
