/*
 * Wires the GATT events of an OtaBleManager to its queues and its OtaCallback. After discovery,
 * checkServices stores on the owner the ffa0 service, its four characteristics and the four
 * OtaUuids characteristics. It reports OTA readiness and judges success by the ffa characteristics
 * alone. createOperations then lists the found characteristics for the base manager in a fixed
 * order. Write and descriptor completions advance the owner's command queue, notifications advance
 * its data queue, and MTU results reset its payload size.
 */
package wsp.connection;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.util.LinkedList;
import java.util.Queue;
import java.util.UUID;

import ble.base.BleManager;
import uuids.OtaUuids;

class OtaGattCallback extends BleManager<OtaBleManager.OtaCallback>.GattCallback {
    OtaBleManager owner;

    OtaGattCallback(final OtaBleManager owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    protected Queue<BleManager.BleOperation> createOperations(final BluetoothGatt gatt) {
        final Queue<BleManager.BleOperation> operations = new LinkedList<BleManager.BleOperation>();
        if (owner.otaCharacteristic2 != null) {
            operations.add(BleManager.BleOperation.forCharacteristic(owner.otaCharacteristic2));
        }
        if (owner.otaCharacteristic4 != null) {
            operations.add(BleManager.BleOperation.forCharacteristic(owner.otaCharacteristic4));
        }
        if (owner.controlCharacteristic != null) {
            operations.add(BleManager.BleOperation.forCharacteristic(owner.controlCharacteristic));
        }
        if (owner.notifyCharacteristic != null) {
            operations.add(BleManager.BleOperation.forCharacteristic(owner.notifyCharacteristic));
        }
        if (owner.writeCharacteristic != null) {
            operations.add(BleManager.BleOperation.forCharacteristic(owner.writeCharacteristic));
        }
        if (owner.indicateCharacteristic != null) {
            operations.add(BleManager.BleOperation.forCharacteristic(owner.indicateCharacteristic));
        }
        return operations;
    }

    @Override
    protected boolean checkServices(BluetoothGatt gatt) {
        owner.otaService = gatt.getService(UUID.fromString("0000ffa0-0000-1000-8000-00805f9b34fb"));
        if (owner.otaService != null) {
            owner.otaCharacteristic1 = owner.otaService.getCharacteristic(UUID.fromString("0000ffa1-0000-1000-8000-00805f9b34fb"));
            owner.otaCharacteristic2 = owner.otaService.getCharacteristic(UUID.fromString("0000ffa2-0000-1000-8000-00805f9b34fb"));
            owner.otaCharacteristic3 = owner.otaService.getCharacteristic(UUID.fromString("0000ffa3-0000-1000-8000-00805f9b34fb"));
            owner.otaCharacteristic4 = owner.otaService.getCharacteristic(UUID.fromString("0000ffa4-0000-1000-8000-00805f9b34fb"));
        }
        // Stored so OtaBleManager.requestMtu has a connection to ask on.
        owner.gatt = gatt;
        final BluetoothGattService service = gatt.getService(OtaUuids.SERVICE);
        owner.controlCharacteristic = owner.findCharacteristic(gatt, OtaUuids.SERVICE, OtaUuids.CONTROL);
        owner.notifyCharacteristic = owner.findCharacteristic(gatt, OtaUuids.SERVICE, OtaUuids.NOTIFY);
        owner.writeCharacteristic = owner.findCharacteristic(gatt, OtaUuids.SERVICE, OtaUuids.WRITE);
        owner.indicateCharacteristic = owner.findCharacteristic(gatt, OtaUuids.SERVICE, OtaUuids.INDICATE);
        owner.subscribeService(owner.otaService);
        owner.subscribeService(service);
        boolean readiness = false;
        // WspConnector stores this flag as otaEnabled, which gates firmware upload.
        if (owner.controlCharacteristic != null && owner.notifyCharacteristic != null && owner.writeCharacteristic != null && owner.indicateCharacteristic != null) {
            readiness = true;
        }
        owner.callback.onServiceReady(readiness);
        return owner.otaCharacteristic1 != null && owner.otaCharacteristic2 != null && owner.otaCharacteristic3 != null && owner.otaCharacteristic4 != null;
    }

    /**
     * Reads and both write reports pass the owner's stored writeResult. Because -1 keeps the old
     * value, it may come from an earlier command.
     */
    @Override
    protected void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicRead(gatt, characteristic);
        owner.callback.onCharacteristicResult(characteristic, owner.writeResult);
    }

    @Override
    protected void onCharacteristicWritten(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicWritten(gatt, characteristic);
        owner.callback.onCharacteristicResult(characteristic, owner.writeResult);
    }

    /**
     * Only this write report advances the command queue: sendNextCommand sends the next command or
     * clears the in-flight marker.
     */
    @Override
    protected void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicWrite(gatt, characteristic);
        owner.callback.onCharacteristicResult(characteristic, owner.writeResult);
        owner.sendNextCommand();
    }

    /**
     * Each notification is forwarded first and then releases the next queued data packet.
     */
    @Override
    public void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
        owner.callback.onCharacteristicNotify(gatt, characteristic);
        owner.sendNextData();
    }

    /**
     * A finished descriptor write also frees the command queue, so commands queued during setup
     * start moving.
     */
    @Override
    protected void onDescriptorWritten(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor) {
        owner.sendNextCommand();
    }

    /**
     * Clears only the ffa service and its four characteristics; gatt, the OtaUuids characteristics
     * and mtuSize keep their values.
     */
    @Override
    protected void clearCharacteristics() {
        owner.otaCharacteristic4 = null;
        owner.otaCharacteristic3 = null;
        owner.otaCharacteristic2 = null;
        owner.otaCharacteristic1 = null;
        owner.otaService = null;
    }

    /**
     * Example: a granted MTU of 517 gives 514 bytes per write. Any non-success status falls back
     * to 20, the payload of the default 23-byte MTU.
     */
    @Override
    public void onMtuChanged(final BluetoothGatt gatt, final int mtu, final int status) {
        // 3 bytes of each packet go to the ATT header
        owner.mtuSize = status == BluetoothGatt.GATT_SUCCESS ? mtu - 3 : 20;
        owner.callback.onMtuChanged(owner.mtuSize);
    }
}
