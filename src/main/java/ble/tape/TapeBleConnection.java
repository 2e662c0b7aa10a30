/*
 * Tape-specific device session that supplies a TapeBleManager as its manager. Once connected, it
 * passes each characteristic value the manager reports, with that characteristic's UUID, to a
 * TapeDataParser. The parser is created in onConnected and discarded in release, so values that
 * arrive outside a connection are dropped. A static instance backs getInstance and is cleared on
 * release, so the next getInstance builds a fresh object with a fresh manager.
 */
package ble.tape;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import ble.base.BleDeviceBase;
import ble.base.BleManager;

import com.dravanex.tape.model.TapeMeasureResult;
import com.dravanex.tape.model.TapeUser;

import java.util.UUID;

import tape.TapeDataParser;
import tape.TapeMeasureListener;

public class TapeBleConnection extends BleDeviceBase implements TapeBleManager.TapeListener, TapeMeasureListener {
    private static TapeBleConnection instance;
    private TapeBleManager tapeManager;
    private TapeDataParser dataManager;
    private TapeUser user;

    public TapeBleConnection(Context context) {
        super(context);
    }

    protected static TapeBleConnection getInstance(Context context) {
        if (instance == null) {
            instance = new TapeBleConnection(context);
        }
        return instance;
    }

    @Override
    public void onMeasured(TapeMeasureResult result) {

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void onCharacteristic(BluetoothGattCharacteristic characteristic) {
        // Without a parser, meaning before onConnected or after release, incoming values are
        // ignored.
        if (dataManager == null) return;
        UUID uuid = characteristic.getUuid();
        dataManager.onDataReceived(uuid, characteristic.getValue());
    }

    @Override
    protected BleManager createManager() {
        // This runs inside the superclass constructor while tapeManager is still null. The field
        // has no initializer, so the value assigned here is kept.
        if (tapeManager == null) {
            tapeManager = new TapeBleManager(context);
        }
        return tapeManager;
    }

    @Override
    public void onConnected() {
        super.onConnected();
        // A new parser is built for each connection, using the current user and this object as its
        // measure listener.
        dataManager = new TapeDataParser(user, this);
    }

    @Override
    public boolean isConnected() {
        return super.isConnected();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void release() {
        dataManager = null;
        if (tapeManager != null) {
            // The queue is cleared here only while connected; super.release then clears the
            // manager's operations anyway.
            if (connected) {
                tapeManager.clearQueue();
            }
        }
        connected = false;
        deviceAddress = null;
        super.release();
        // Cleared last, so the next getInstance call builds a new connection and manager.
        instance = null;
    }

    public void disconnect() {
        release();
    }

    @Override
    public void onStart() {
        if (tapeManager != null) {
            tapeManager.clearQueue();
        }
    }

}
