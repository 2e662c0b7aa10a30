/*
 * Sends writes to the scale one at a time. enqueueWriteData appends a command for the current
 * write characteristic and calls sendNextCommand, which polls only while latestCmdUuid is null.
 * sendCommand sets that marker, starts the write and arms a 2 s timeout. The marker is cleared
 * after a write callback (by WriteSuccessTask), after a descriptor write, after a rejected write,
 * or by the timeout, and each of these calls sendNextCommand again. GattCallbackHandler fills the
 * characteristic fields and reads heightMode during discovery, so heightMode must be set before
 * services are discovered.
 */
package app.ble.height;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import com.dravanex.scale.model.BleCommand;

import java.util.concurrent.ConcurrentLinkedQueue;

import app.analytics3.HeightScaleLogger;
import app.util.HexUtils;
import ble.base.BleCallback;
import ble.base.BleManager;

/**
 * Low-level GATT command queue for height-mode scales.
 *
 * <p>Handles notification setup and a simple sequential write queue.
 */
public class GattWriteQueue extends BleManager<GattWriteQueue.CharacteristicListener> {
	BluetoothGattCharacteristic notifyCharacteristic;
	BluetoothGattCharacteristic writeCharacteristic;
	boolean heightMode;
	/**
	 * A concurrent FIFO, so commands can be added and polled from different threads.
	 */
	private ConcurrentLinkedQueue<BleCommand> pendingCommands = new ConcurrentLinkedQueue<>();
	/**
	 * Busy marker: holds the UUID of the characteristic being written while a write is in flight,
	 * null otherwise; volatile because several callbacks set and clear it.
	 */
	volatile String latestCmdUuid;

	/**
	 * Runs 2 s after an accepted write unless WriteSuccessTask removed it. It drops the busy
	 * marker and logs the hex of every queued command. It then continues the queue if
	 * HeightScaleManager reports a connection, and otherwise discards the rest.
	 */
	Runnable writeTimeoutTask = () -> {
		latestCmdUuid = null;
		HeightScaleLogger.logHeightScaleStop("特征值写入数据超时");
		if (!pendingCommands.isEmpty()) {
			HeightScaleLogger.logHeightScaleStop("------------------------剩余待发送命令 start------------------------");
			for (BleCommand command : pendingCommands) {
				HeightScaleLogger.logHeightScaleStop(HexUtils.toHexString(command.getData()));
			}
			HeightScaleLogger.logHeightScaleStop("------------------------剩余待发送命令 end------------------------");
		}

		if (HeightScaleManager.getInstance(getContext()).isConnected()) {
			HeightScaleLogger.logHeightScaleStop("超时，继续队列");
			sendNextCommand();
		} else {
			HeightScaleLogger.logHeightScaleStop("已断开，清除队列");
			pendingCommands.clear();
		}
	};
	private final BleManager<GattWriteQueue.CharacteristicListener>.GattCallback gattCallback = new GattCallbackHandler(this);

	GattWriteQueue(Context context) {
		super(context);
	}

	/**
	 * Only one write is in flight at a time: while the marker is set this just logs and returns,
	 * and whoever clears the marker sends the command later.
	 */
	final void sendNextCommand() {
		if (latestCmdUuid == null) {
			if (!pendingCommands.isEmpty()) {
				BleCommand command = pendingCommands.poll();
				sendCommand(command.getCharacteristic(), command.getData());
			} else {
				latestCmdUuid = null;
			}
		} else {
			HeightScaleLogger.logHeightScaleStop("latestCmdUUID不为空 等待任务完成");
		}
	}

	private void sendCommand(BluetoothGattCharacteristic characteristic, byte[] value) {
		// Marked busy before the write. A rejected write clears the marker at once and posts the
		// next send.
		latestCmdUuid = characteristic.getUuid().toString();
		characteristic.setValue(value);
		boolean write = performWrite(characteristic);
		if (!write) {
			latestCmdUuid = null;
			mainHandler.post(this::sendNextCommand);
		} else {
			// WriteSuccessTask cancels this; if the timeout fires first, it clears the marker and
			// sends the next command itself.
			mainHandler.postDelayed(writeTimeoutTask, 2000L);
		}
	}

	public void enqueueWriteData(byte[] data) {
		// A command enqueued before discovery has found a write characteristic is dropped with a
		// log entry and never queued.
		BluetoothGattCharacteristic characteristic = writeCharacteristic;
		if (characteristic != null) {
			BleCommand command = new BleCommand();
			command.setCharacteristic(characteristic);
			command.setData(data);
			pendingCommands.add(command);
			sendNextCommand();
		} else {
			HeightScaleLogger.logHeightScaleStart("writeBleData发送命令时scaleWriteBgc为null");
		}
	}

	public void setHeightMode(boolean heightMode) {
		this.heightMode = heightMode;
	}

	@Override
	protected void configureScaleType() {
		scaleType = "HEIGHT_SCALE";
	}

	@Override
	protected BleManager<GattWriteQueue.CharacteristicListener>.GattCallback getGattCallback() {
		return gattCallback;
	}

	/**
	 * Receives characteristic updates from the height transport.
	 */
	public interface CharacteristicListener extends BleCallback {
		void onCharacteristicChanged(BluetoothGattCharacteristic characteristic);
	}
}
