/*
 * Connects one height scale at a time through a process-wide singleton. connectScale stores the
 * scale and user, sets the queue's height mode, creates or re-addresses the result dispatcher, and
 * connects. On connection a decoder is chosen by device type and height mode and registered in
 * HeightDecoderHolder. Characteristic updates from GattWriteQueue are fed to that decoder, its
 * outbound data goes through sendData into the write queue, and its decoded callbacks go to the
 * HeightResultDispatcher or out as local broadcasts. release tears this down and drops the
 * singleton, so the next getInstance builds a fresh manager.
 */
package app.ble.height;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dravanex.heightscale.model.CompatHeightScaleConfigResult;
import com.dravanex.heightscale.model.HeightModeStatus;
import com.dravanex.heightscale.model.ScaleHeightBean;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.List;
import java.util.UUID;

import app.decoder.HeightDecoderHolder;
import app.heightscale.HeightCp30aDecoder;
import app.heightscale.HeightDataListener;
import app.heightscale.HeightDecoder;
import app.heightscale.HeightScaleCallback;
import app.heightscale.HeightScaleCompatDecoder;
import app.heightscale.HeightScaleDecoder;
import app.heightscale.result.HeightResultDispatcher;
import app.lifecycle.Releasable;
import ble.base.BleDeviceBase;
import ble.base.BleManager;

/**
 * GATT transport bridge for height-mode scales.
 *
 * <p>This class owns the write queue, wires decoded callbacks back into the app,
 * and creates the scale-specific height decoder.
 */
public class HeightScaleManager extends BleDeviceBase implements GattWriteQueue.CharacteristicListener, HeightScaleCallback, HeightDataListener {
	/**
	 * Created lazily by createManager and kept for the life of this instance.
	 */
	private GattWriteQueue writeQueue;
	/**
	 * Set in onConnected; null before connection and after release, and while null, incoming
	 * characteristic data is ignored.
	 */
	private HeightDecoder deviceHandler;
	private BleUser user;
	private BleScale scale;
	private HeightResultDispatcher resultListener;
	/**
	 * Cleared at the end of release.
	 */
	private static HeightScaleManager instance;

	private HeightScaleManager(Context context) {
		super(context);
	}

	/**
	 * Creates the instance only when none exists, so the context passed on later calls is ignored
	 * until release resets the singleton.
	 */
	protected static HeightScaleManager getInstance(Context context) {
		if (instance == null) {
			instance = new HeightScaleManager(context);
		}
		return instance;
	}

    @Override
    protected BleManager createManager() {
		// Reuses one queue, so repeated calls return the same BleManager.
		if (writeQueue == null) {
			writeQueue = new GattWriteQueue(context);
		}
        return writeQueue;
    }

	@Override
	public void onConnected() {
		// After the base handling, a decoder is built: for devices other than type 144,
		// height-mode scales get the CP30A decoder and other scales the plain one.
		super.onConnected();
		// device type 144 uses the compat protocol
		deviceHandler = (scale.getDeviceType() == 144)
				? new HeightScaleCompatDecoder(scale, user, this)
				: (scale.isHeightMode() ? new HeightCp30aDecoder(scale, user, this) : new HeightScaleDecoder(scale, user, this));
		HeightDecoderHolder.getInstance().setDecoder(deviceHandler);
	}

	@Override
	public void onDeviceReady() {
		// Type-144 scales skip the base ready handling here; onMeasureStart reaches it for them by
		// calling super.onDeviceReady directly.
		if (scale != null && scale.getDeviceType() != 144) {
			super.onDeviceReady();
		}
	}

	@Override
	public void onDeviceReady(UUID txChar) {
	}

	@Override
	public void release() {
		// The decoder is released and unregistered before the link drops, and the dispatcher gets
		// state 0 before its reference is cleared; reversing the last step would skip that update.
		if (deviceHandler != null && deviceHandler instanceof Releasable) {
			((Releasable) deviceHandler).release();
		}
		deviceHandler = null;
		if (scale != null) {
			HeightDecoderHolder.getInstance().setDecoder(null);
		}
		// Disconnects only when connected; the queue object stays until the singleton itself is
		// dropped.
		if (writeQueue != null && connected) {
			writeQueue.disconnect();
		}
		connected = false;
		if (resultListener != null) {
			resultListener.updateState(0);
		}
		deviceAddress = null;
		resultListener = null;
		super.release();
		// Dropping the singleton makes the next getInstance create a new manager, and with it a
		// new queue.
		instance = null;
	}

    @Override
    public void onStateChanged(int state) {
        // The state value goes out under the battery-data action and extra, tagged with the
        // current device address.
        Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_BATTERY_DATA");
        intent.putExtra("com.dravanex.scale.constant.EXTRA_BATTERY_DATA", state);
        intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", deviceAddress);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void sendData(UUID serviceUuid, byte[] data) {
		if (writeQueue != null) {
			// The data goes to the write characteristic found at discovery and passes through the
			// one-at-a-time queue.
			writeQueue.enqueueWriteData(data);
		}
    }

	@Override
	public void onHeightModeChanged(boolean isHeightMode) {
        Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_IS_SUPPORT_DATA");
        // Broadcast under the support-data action; the flag is carried in the
        // IS_SUPPORT_HEART_DATA extra.
        intent.putExtra("com.dravanex.scale.constant.IS_SUPPORT_HEART_DATA", isHeightMode);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
	@Override
	public void onCharacteristicChanged(BluetoothGattCharacteristic characteristic) {
		// Data that arrives before onConnected or after release finds no decoder and is dropped.
		if (deviceHandler == null) {
			return;
		}
		deviceHandler.onCharacteristicData(characteristic.getUuid(), characteristic.getValue());
	}

	@Override
	public void onMeasureStart() {
		// Runs the base ready handling, which onDeviceReady skips for type 144, and then starts
		// interacting.
		super.onDeviceReady();
		onStartInteracting();
	}

	@Override
	public void onMeasuredData(ScaleMeasuredBean data, BleScale scale) {
	}

	@Override
	public void onRawData(byte[] data) {
	}

	@Override
	public void onMeasureResult(ScaleMeasuredBean data, BleScale scale) {
		if (resultListener != null) {
			resultListener.onMeasureResult(data, scale);
		}
	}

	@Override
	public void onMeasureEnd() {
		if (resultListener != null) {
			resultListener.onMeasureEnd(scale);
		}
	}

	@Override
	public void onFinalWeight(double averageWeight, double finalWeight) {
		// Passes averageWeight on as a height measurement with a null status.
		onHeightMeasured(averageWeight, (HeightModeStatus) null);
	}

	@Override
	public void onHeightStable(double stableHeight, HeightModeStatus status) {
		if (resultListener != null) {
			resultListener.onHeightStable(stableHeight, status, scale);
		}
	}

	@Override
	public void onStringResult(String value) {
		if (resultListener != null) {
			resultListener.onStringResult(value, scale);
		}
	}

	@Override
	public void onHeightStatus(HeightModeStatus status) {
		if (resultListener != null) {
			resultListener.onHeightStatus(status, scale);
		}
	}

	@Override
	public void broadcastStableWeight(double weight, int heightEndType) {
		// Broadcasts the device address and the current scale under the stable-weight action.
		Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_STABLE_WEIGHT");
		intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", deviceAddress);
		intent.putExtra("com.dravanex.scale.constant.EXTRA_SCALE", scale);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	@Override
	public void onConfigResult(CompatHeightScaleConfigResult result) {
		if (resultListener != null) {
			resultListener.onConfigResult(result, scale);
		}
	}

	@Override
	public void onHeightBean(ScaleHeightBean bean) {
		Intent intent = new Intent("com.dravanex.heightscale.ACTION_HEIGHT_RESULT");
		intent.putExtra("com.dravanex.heightscale.EXTRA_HEIGHT_RESULT", bean);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	@Override
	public void onHeightMeasured(double height, HeightModeStatus status) {
		if (resultListener != null) {
			resultListener.onHeightMeasured(height, status, scale);
		}
	}

	@Override
	public void onProgress(int progress) {
		// Ignored once disconnected; release sets connected to false before it sends its own state
		// 0.
		if (!connected) return;
		if (resultListener != null) {
			resultListener.updateState(progress);
		}
	}

	@Override
	public void onHistoryData(List<ScaleMeasuredBean> dataList) {
		if (resultListener != null) {
			resultListener.onHistoryData(dataList, scale);
		}
	}

	public void connectScale(Context context, BleScale scale, BleUser bleUser) {
		// A missing scale or user aborts: with no queue yet, everything is released; otherwise the
		// existing queue is disconnected and the stored fields are kept.
		if (bleUser == null || scale == null) {
			if (writeQueue == null) {
				release();
			} else {
				writeQueue.disconnect();
			}
			return;
		}
		this.user = bleUser;
		this.scale = scale;
		this.deviceAddress = scale.getMac();
		// Must come before connect, because service discovery reads this flag to choose the
		// service UUIDs.
		writeQueue.setHeightMode(this.scale.isHeightMode());
		// One dispatcher per manager; on later connections it is pointed at the new address.
		if (resultListener == null) {
			resultListener = new HeightResultDispatcher(this.deviceAddress, this.context);
		} else {
			resultListener.setDeviceAddress(this.deviceAddress);
		}
		super.connect(this.deviceAddress);
	}

	public void stop() {
		release();
	}
}
