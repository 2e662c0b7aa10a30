/*
 * Posted 50 ms after a GATT write callback: clears the owner's busy marker, cancels the pending
 * write timeout and sends the next queued command.
 */
package app.ble.height;

import app.analytics3.HeightScaleLogger;

class WriteSuccessTask implements Runnable {
	final GattCallbackHandler handler;

	WriteSuccessTask(GattCallbackHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.owner.latestCmdUuid = null;
		HeightScaleLogger.logHeightScaleStop("特征值写入数据成功，继续队列");
		handler.owner.mainHandler.removeCallbacks(handler.owner.writeTimeoutTask);
		handler.owner.sendNextCommand();
	}
}
