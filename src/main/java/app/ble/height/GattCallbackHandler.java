/*
 * Adapts the BleManager GATT callback to the height-scale write queue. Service discovery picks the
 * service and the notify and write characteristics by the owner's heightMode flag and stores them
 * on the owner. The first queued operation then either enables notifications on, or reads, the
 * notify characteristic. Every read, notification and completed write is passed to the owner's
 * listener through onCharacteristicChanged. Write and descriptor-write completions clear the
 * owner's busy marker (latestCmdUuid) and advance the owner's sequential queue; raw write
 * callbacks do this 50 ms later through WriteSuccessTask on the main handler.
 */
package app.ble.height;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Build;

import androidx.annotation.RequiresApi;

import java.util.LinkedList;
import java.util.Queue;
import java.util.UUID;

import app.analytics3.HeightScaleLogger;
import app.ble.uuid.HeightScaleUuids;
import ble.base.BleManager;

/**
 * GATT callback implementation for height scales.
 */
class GattCallbackHandler extends BleManager<GattWriteQueue.CharacteristicListener>.GattCallback {
	/**
	 * The queue whose characteristic fields, busy marker, handler and listener this callback reads
	 * and writes; WriteSuccessTask reaches it through here.
	 */
	final GattWriteQueue owner;

	GattCallbackHandler(GattWriteQueue owner) {
		// Qualified superclass constructor call: GattCallback is an inner class of BleManager, so
		// it needs the enclosing queue instance.
		owner.super();
		this.owner = owner;
	}

	@Override
	protected Queue<BleManager.BleOperation> createCommandQueue(BluetoothGatt gatt) {
		Queue<BleManager.BleOperation> ops = new LinkedList<>();
		// In height mode notifications are enabled on the notify characteristic; otherwise that
		// characteristic is read once.
		ops.add(owner.heightMode
			? BleManager.BleOperation.notifyOperation(owner.notifyCharacteristic)
			: BleManager.BleOperation.readOperation(owner.notifyCharacteristic));
		return ops;
	}

	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
	@Override
	protected boolean discoverServices(BluetoothGatt gatt) {
		// Both branches do the same lookup and differ only in the UUIDs; the service, even when
		// null, is cached on the owner either way.
		if (owner.heightMode) {
			UUID serviceUuid = HeightScaleUuids.HEIGHT_MODE_SERVICE_UUID;
			BluetoothGattService service = gatt.getService(serviceUuid);
			owner.cacheService(service);
			if (service != null) {
				owner.notifyCharacteristic = owner.findCharacteristic(gatt, serviceUuid, HeightScaleUuids.HEIGHT_MODE_NOTIFY_UUID);
				owner.writeCharacteristic = owner.findCharacteristic(gatt, serviceUuid, HeightScaleUuids.HEIGHT_MODE_WRITE_UUID);
			}
		} else {
			UUID serviceUuid = HeightScaleUuids.SERVICE_UUID;
			BluetoothGattService service = gatt.getService(serviceUuid);
			owner.cacheService(service);
			if (service != null) {
				owner.notifyCharacteristic = owner.findCharacteristic(gatt, serviceUuid, HeightScaleUuids.NOTIFY_UUID);
				owner.writeCharacteristic = owner.findCharacteristic(gatt, serviceUuid, HeightScaleUuids.WRITE_UUID);
			}
		}
		// Discovery succeeds only when both characteristics are set; if the service is missing,
		// the fields keep their previous values, which clearCharacteristics resets to null.
		return owner.notifyCharacteristic != null && owner.writeCharacteristic != null;
	}

	@Override
	protected void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
		super.onCharacteristicRead(gatt, characteristic);
		owner.callback.onCharacteristicChanged(characteristic);
	}

	@Override
	protected void onNotify(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
		super.onNotify(gatt, characteristic);
		owner.callback.onCharacteristicChanged(characteristic);
	}

	@Override
	protected void onWriteComplete(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
		super.onWriteComplete(gatt, characteristic);
		owner.callback.onCharacteristicChanged(characteristic);
		// The queue advances only after forwarding, so the listener reads the written value before
		// the next command calls setValue on a characteristic.
		owner.sendNextCommand();
	}

	@Override
	public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
		// Whatever the status, WriteSuccessTask runs 50 ms later on the main handler, where it
		// also cancels the 2 s write timeout.
		owner.mainHandler.postDelayed(new WriteSuccessTask(this), 50L);
	}

	@Override
	protected void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor) {
		// Enabling notifications counts as a finished step: clearing the busy marker lets
		// sendNextCommand send the next queued write.
		owner.latestCmdUuid = null;
		HeightScaleLogger.logHeightScaleStop("特征值使能成功，继续队列");
		owner.sendNextCommand();
	}

	@Override
	protected void clearCharacteristics() {
		owner.notifyCharacteristic = null;
		owner.writeCharacteristic = null;
	}
}
