/*
 * Drives writes to a scale over Bluetooth LE through two independent FIFO queues. Commands (d_2)
 * enter through enqueue and are written to one of four characteristics of the ffa0 service, with
 * lastOtaData acting as the in-flight marker. OtaGattCallback pulls the next command when a write
 * or descriptor write completes. Data packets (a_2) enter through writeData, are matched to one of
 * four OtaUuids characteristics and are drained by sendNextData. OtaGattCallback fills the
 * characteristic, gatt and mtuSize fields after discovery and MTU negotiation, so earlier calls
 * find null characteristics and are only logged or dropped.
 */
package wsp.connection;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import androidx.annotation.RequiresApi;

import com.dravanex.scale.model.a_2;
import com.dravanex.scale.model.d_2;

import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import ble.base.BleCallback;
import ble.base.BleManager;
import app.analytics3.WspLogger;
import util.ByteUtils;
import uuids.OtaUuids;

public class OtaBleManager extends BleManager<OtaBleManager.OtaCallback> implements CommandSink {
    BluetoothGattService otaService;
    BluetoothGattCharacteristic otaCharacteristic1;
    BluetoothGattCharacteristic otaCharacteristic2;
    BluetoothGattCharacteristic otaCharacteristic3;
    BluetoothGattCharacteristic otaCharacteristic4;
    /**
     * Data of the command last written. Non-null means a command is awaiting its GATT callback, so
     * enqueue only queues. Commands with null data leave it untouched.
     */
    private byte[] lastOtaData;
    private BleManager<OtaCallback>.GattCallback gattCallback;
    BluetoothGattCharacteristic controlCharacteristic;
    BluetoothGattCharacteristic notifyCharacteristic;
    BluetoothGattCharacteristic writeCharacteristic;
    BluetoothGattCharacteristic indicateCharacteristic;
    private ConcurrentLinkedQueue<d_2> commandQueue;
    /**
     * Usable bytes per write: 20 until OtaGattCallback.onMtuChanged stores the negotiated size.
     */
    int mtuSize;
    BluetoothGatt gatt;
    private ConcurrentLinkedQueue<a_2> dataQueue;
    /**
     * Last write-result code other than -1; every read or write report to the callback carries it.
     */
    int writeResult;
    /**
     * Non-null only while sendOtaData is inside its write call, and sendNextData sends nothing
     * while it is set.
     */
    private byte[] pendingOtaData;

    public OtaBleManager(Context context) {
        super(context);
        commandQueue = new ConcurrentLinkedQueue<>();
        dataQueue = new ConcurrentLinkedQueue<>();
        mtuSize = 20;
        gattCallback = new OtaGattCallback(this);
    }

    @Override
    protected void initTag() {
        this.tag = "WSP";
    }

    @Override
    protected BleManager<OtaCallback>.GattCallback getGattCallback() {
        return gattCallback;
    }

    /**
     * Sends at most one queued packet per call; writeData calls it after each add, and
     * OtaGattCallback calls it after each notification.
     */
    final void sendNextData() {
        if (pendingOtaData == null) {
            if (!dataQueue.isEmpty()) {
                final a_2 packet = dataQueue.poll();
                sendOtaData(packet.getCharacteristic(), packet.getData());
            } else {
                pendingOtaData = null;
            }
        }
    }

    /**
     * Writes the oldest command. With an empty queue it clears lastOtaData so the next enqueue
     * sends at once instead of waiting.
     */
    final void sendNextCommand() {
        if (!commandQueue.isEmpty()) {
            final d_2 data = commandQueue.poll();
            sendCommand(data.getUuid(), data.getData(), data.getWriteResult());
            return;
        }
        lastOtaData = null;
    }

    private void sendOtaData(BluetoothGattCharacteristic characteristic, byte[] data) {
        if (data != null) {
            pendingOtaData = data;
        }
        characteristic.setValue(data);
        boolean result = this.writeToGatt(characteristic);
        pendingOtaData = null;
        if (!result) {
            WspLogger.logWspReset("sendOTAData发送命令时失败 -> " + ByteUtils.toHexString(data));
        }
    }

    /**
     * ffa1 and ffa3 get data set as their value before writeToGatt. ffa2 and ffa4 go through
     * writeToNotifyGatt with the characteristic alone, so data is not put on them here. Unknown
     * UUIDs or undiscovered characteristics leave result false.
     */
    private void sendCommand(final String uuid, final byte[] data, final int writeResult) {
        boolean result = false;
        if (data != null) {
            lastOtaData = data;
        }
        switch (uuid) {
            case "0000ffa2-0000-1000-8000-00805f9b34fb":
                if (otaCharacteristic2 != null) {
                    result = writeToNotifyGatt(otaCharacteristic2);
                    break;
                }
                break;
            case "0000ffa4-0000-1000-8000-00805f9b34fb":
                if (otaCharacteristic4 != null) {
                    result = writeToNotifyGatt(otaCharacteristic4);
                    break;
                }
                break;
            case "0000ffa1-0000-1000-8000-00805f9b34fb":
                if (otaCharacteristic1 != null) {
                    otaCharacteristic1.setValue(data);
                    result = this.writeToGatt(otaCharacteristic1);
                    break;
                }
                break;
            case "0000ffa3-0000-1000-8000-00805f9b34fb":
                if (otaCharacteristic3 != null) {
                    otaCharacteristic3.setValue(data);
                    result = this.writeToGatt(otaCharacteristic3);
                    break;
                }
                break;
            default:
                break;
        }
        WspLogger.logWspResume(ByteUtils.toHexString(data) + " sendResult=" + result);
        // A failed or unmatched write clears the in-flight marker because no write callback will
        // pull the next command; the queue then moves on the next enqueue.
        if (!result) {
            this.lastOtaData = null;
        }
        // -1 keeps the previously stored value
        if (-1 != writeResult) {
            this.writeResult = writeResult;
        }
    }

    @Override
    public void enqueue(final d_2 data) {
        // Queues first, then sends only when nothing is in flight. Otherwise the command waits for
        // OtaGattCallback to call sendNextCommand after a write or descriptor write.
        commandQueue.offer(data);
        if (lastOtaData == null) {
            sendNextCommand();
        }
    }

    public void disableNotifications() {
        if (otaCharacteristic2 != null) {
            disableCharacteristic(otaCharacteristic2);
        }
        if (otaCharacteristic4 != null) {
            disableCharacteristic(otaCharacteristic4);
        }
    }

    public void requestMtu() {
        if (gatt != null) {
            // 517 is the largest MTU Android requests; the outcome arrives in
            // OtaGattCallback.onMtuChanged.
            gatt.requestMtu(517);
        } else {
            WspLogger.logWspStop("otaGatt为null");
        }
    }

    @RequiresApi(18)
    public void writeData(final UUID type, final byte[] data) {
        BluetoothGattCharacteristic characteristic = null;
        if (OtaUuids.CONTROL.equals(type)) {
            characteristic = controlCharacteristic;
        }else if (OtaUuids.NOTIFY.equals(type)) {
            characteristic = notifyCharacteristic;
        }else if (OtaUuids.WRITE.equals(type)) {
            characteristic = writeCharacteristic;
        }else if (OtaUuids.INDICATE.equals(type)) {
            characteristic = indicateCharacteristic;
        }
        if (characteristic != null) {
            final a_2 packet = new a_2();
            packet.setCharacteristic(characteristic);
            packet.setData(data);
            dataQueue.add(packet);
            sendNextData();
            return;
        }
        WspLogger.logWspStop("writeData发送命令时bgc为null");
    }

    /**
     * Each read or write report carries the stored writeResult. onServiceReady says whether all
     * four OtaUuids characteristics exist, and onMtuChanged gives the usable payload size.
     */
    public interface OtaCallback extends BleCallback {

        void onCharacteristicResult(BluetoothGattCharacteristic characteristic, int writeResult);

        void onCharacteristicNotify(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);

        void onServiceReady(boolean readiness);

        void onMtuChanged(int mtu);
    }
}
