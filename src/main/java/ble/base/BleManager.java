/*
 * Drives one GATT connection from connect to close. connectDevice resets the flags, registers the
 * bond receiver, arms the timeout and opens the client with gattBridge; once connected, discovery
 * runs, the GattCallback checks the services and supplies set-up operations, and these run one at
 * a time, each completion calling finishOperation to start the next until an empty queue reports
 * onDeviceReady. Disconnecting waits for the platform's disconnected event, which always ends in
 * close, where the receiver, queue, characteristics and client are released. The callback must be
 * set before connecting, since gattBridge calls it without a null check.
 */
package ble.base;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import log.Logger;

/**
 * GATT client for one device. It connects, discovers services, lets its GattCallback look up the
 * characteristics, runs the set-up operations that the GattCallback queues one at a time, and
 * reports each step to the callback. Subclasses add the device's own writes.
 */
@SuppressLint("MissingPermission")
public abstract class BleManager<T extends BleCallback> {
    /**
     * The descriptor that writeClientConfig writes to switch the device's notifications or
     * indications on or off.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** Time allowed from connectDevice until services are discovered. */
    private static final long CONNECT_TIMEOUT_MS = 15000L;
    /**
     * Error code that timeoutRunnable passes to onError, next to the GATT status codes the other
     * errors pass.
     */
    private static final int ERROR_CONNECTION_TIMEOUT = -2;

    protected final Context context;
    /**
     * Main-thread handler that holds the timeout and runs service discovery.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public T callback;
    /**
     * tag, deviceName and scaleType are set by the constructor hooks; tag falls back to one of the
     * other two.
     */
    protected String tag;
    protected String deviceName;
    protected String scaleType;
    /**
     * Set through setService or cacheService for subclasses to use.
     */
    protected BluetoothGattService service;

    /**
     * Kept so the bond receiver can ignore broadcasts for other devices.
     */
    private BluetoothDevice device;
    private BluetoothGatt bluetoothGatt;
    /**
     * The three flags are volatile because GATT callbacks and caller threads both read and write
     * them; connected chooses between disconnecting and closing at once.
     */
    private volatile boolean connected;
    /**
     * Makes onDeviceReady fire once per connection.
     */
    private volatile boolean ready;
    /**
     * Set by disconnect so a second call does nothing and a dropped link that was asked for is not
     * reported as an error.
     */
    private volatile boolean disconnectRequested;
    /**
     * Filled after discovery and drained one operation at a time by nextOperation.
     */
    private final Queue<BleOperation> operations = new ConcurrentLinkedQueue<>();
    /**
     * The operation whose GATT completion is awaited; completions are matched to it by
     * characteristic identity.
     */
    private volatile BleOperation currentOperation;
    /**
     * Lets connectDevice register the receiver once and close unregister it once.
     */
    private boolean bondReceiverRegistered;

    /**
     * Fires when connecting and discovery take longer than CONNECT_TIMEOUT_MS. The device base
     * removes it once services are found.
     */
    public final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Reports the error first, then disconnects; a link that never came up is closed at
            // once.
            Logger.error(tag, "connection timed out");
            if (callback != null) {
                callback.onError("Connection timed out", ERROR_CONNECTION_TIMEOUT);
            }
            disconnect();
        }
    };

    private final BroadcastReceiver bondReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            BluetoothDevice changed = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Ignores other devices, broadcasts before any connect, and broadcasts when no
            // callback is set.
            if (changed == null || device == null || !changed.getAddress().equals(device.getAddress()) || callback == null) {
                return;
            }
            // A missing extra reads as ERROR and matches neither branch, as does BOND_NONE.
            int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
            if (state == BluetoothDevice.BOND_BONDING) {
                callback.onBonding();
            } else if (state == BluetoothDevice.BOND_BONDED) {
                callback.onBonded();
            }
        }
    };

    private final BluetoothGattCallback gattBridge = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Discovery starts from the main handler after this callback returns; the null check
            // covers a close that ran in between.
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                connected = true;
                callback.onConnected();
                mainHandler.post(() -> {
                    if (bluetoothGatt != null) {
                        bluetoothGatt.discoverServices();
                    }
                });
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Read before the reset so the check below knows whether the link had come up.
                boolean wasConnected = connected;
                connected = false;
                callback.onDisconnected();
                // A connection that never came up is an error; a dropped link is not.
                if (!wasConnected && !disconnectRequested && status != BluetoothGatt.GATT_SUCCESS) {
                    callback.onError("Error on connection state change", status);
                }
                // Every disconnected event ends in close, which reports onDisconnectedFully and
                // releases the client.
                close();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // A failed discovery is reported and the link is dropped.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                callback.onError("Error on discovering services", status);
                disconnect();
                return;
            }
            GattCallback gattCallback = getGattCallback();
            if (gattCallback.checkServices(gatt)) {
                callback.onServicesDiscovered(false);
                // Clearing first keeps operations from an earlier discovery from running; a null
                // queue leaves it empty, so nextOperation reports ready straight away.
                operations.clear();
                Queue<BleOperation> setup = gattCallback.createOperations(gatt);
                if (setup != null) {
                    operations.addAll(setup);
                }
                nextOperation();
            } else {
                callback.onServicesNotFound();
                disconnect();
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                callback.onError("Error on reading characteristic", status);
                return;
            }
            // The subclass sees the read value before the next operation starts.
            getGattCallback().onCharacteristicRead(gatt, characteristic);
            finishOperation(characteristic);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Whether a write ends a set-up step is decided inside
            // GattCallback.onCharacteristicWrite.
            getGattCallback().onCharacteristicWrite(gatt, characteristic, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Notifications go straight to the subclass and do not touch the operation queue.
            getGattCallback().onCharacteristicChanged(gatt, characteristic);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                callback.onError("Error on writing descriptor", status);
                return;
            }
            getGattCallback().onDescriptorWrite(gatt, descriptor);
            // The descriptor's characteristic is matched against the running operation to move the
            // set-up on.
            finishOperation(descriptor.getCharacteristic());
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            getGattCallback().onMtuChanged(gatt, mtu, status);
        }
    };

    /**
     * The hooks run from this constructor before the subclass's field initializers, so they can
     * only assign values that do not depend on the subclass's fields.
     */
    protected BleManager(Context context) {
        this.context = context;
        initTag();
        setDeviceName();
        configureScaleType();
        // For example, when only setDeviceName assigns a value, that name becomes the tag; with no
        // hook assigning anything, tag stays null.
        if (tag == null) {
            tag = deviceName != null ? deviceName : scaleType;
        }
    }

    /**
     * Called on every GATT event and in close, so it has to return an instance.
     */
    protected abstract GattCallback getGattCallback();

    /** Sets tag, the log tag of this manager. */
    protected void initTag() {
    }

    /** Sets deviceName, the name of the device kind. */
    protected void setDeviceName() {
    }

    /** Sets scaleType, the kind of scale this manager talks to. */
    protected void configureScaleType() {
    }

    public Context getContext() {
        return context;
    }

    public void setCallback(T callback) {
        this.callback = callback;
    }

    /**
     * An earlier client is closed directly, without onDisconnectedFully, before the flags and
     * queue are reset for the new device.
     */
    public void connectDevice(BluetoothDevice device) {
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
        this.device = device;
        connected = false;
        ready = false;
        disconnectRequested = false;
        clearOperations();
        if (!bondReceiverRegistered) {
            context.registerReceiver(bondReceiver, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));
            bondReceiverRegistered = true;
        }
        // The timeout is armed before connectGatt so a connection that never answers still ends;
        // autoConnect false asks for a direct connection.
        mainHandler.postDelayed(timeoutRunnable, CONNECT_TIMEOUT_MS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            bluetoothGatt = device.connectGatt(context, false, gattBridge, BluetoothDevice.TRANSPORT_LE);
        } else {
            bluetoothGatt = device.connectGatt(context, false, gattBridge);
        }
    }

    /**
     * Ends the link. The callback sees onDisconnecting, then onDisconnected and onDisconnectedFully
     * once the link is down. A connection still being set up is closed at once.
     */
    public void disconnect() {
        // Cancelled first so the timeout cannot fire after a requested disconnect.
        mainHandler.removeCallbacks(timeoutRunnable);
        if (bluetoothGatt == null) {
            return;
        }
        // When connected, close waits for the disconnected event in gattBridge; otherwise the
        // connection attempt is closed here.
        if (connected) {
            if (disconnectRequested) {
                return;
            }
            disconnectRequested = true;
            if (callback != null) {
                callback.onDisconnecting();
            }
            bluetoothGatt.disconnect();
        } else {
            close();
        }
    }

    /** Closes the GATT client and forgets the discovered characteristics. */
    private void close() {
        // Every path that ends the link runs this. onDisconnectedFully is reported only when a
        // client was open, so a second close reports nothing.
        mainHandler.removeCallbacks(timeoutRunnable);
        if (bondReceiverRegistered) {
            try {
                context.unregisterReceiver(bondReceiver);
            } catch (IllegalArgumentException ignored) {
                // already unregistered
            }
            bondReceiverRegistered = false;
        }
        clearOperations();
        getGattCallback().clearCharacteristics();
        connected = false;
        ready = false;
        disconnectRequested = false;
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            bluetoothGatt = null;
            if (callback != null) {
                callback.onDisconnectedFully();
            }
        }
    }

    /** Drops the set-up operations that have not run yet. */
    public void clearOperations() {
        operations.clear();
        // Clearing currentOperation makes any late completion fail to match in finishOperation, so
        // the cleared queue cannot restart.
        currentOperation = null;
    }

    public void clearQueue() {
        clearOperations();
    }

    public void setService(BluetoothGattService service) {
        this.service = service;
    }

    public void cacheService(BluetoothGattService service) {
        setService(service);
    }

    public BluetoothGattCharacteristic findCharacteristic(BluetoothGatt gatt, UUID serviceUuid, UUID characteristicUuid) {
        BluetoothGattService found = gatt.getService(serviceUuid);
        // Null when either the service or the characteristic is missing.
        return found == null ? null : found.getCharacteristic(characteristicUuid);
    }

    /**
     * Routes the notifications of every notifying or indicating characteristic of the service to
     * this client. The device side is switched on by the set-up operations.
     */
    public void subscribeService(BluetoothGattService service) {
        if (service == null || bluetoothGatt == null) {
            return;
        }
        for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
            int properties = characteristic.getProperties();
            // Characteristics with neither property, such as read-only ones, are skipped.
            if ((properties & (BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_INDICATE)) != 0) {
                bluetoothGatt.setCharacteristicNotification(characteristic, true);
            }
        }
    }

    /** Writes the characteristic's current value; false when the write could not start. */
    protected boolean writeToGatt(BluetoothGattCharacteristic characteristic) {
        // False without a client or characteristic; otherwise the result comes from
        // writeCharacteristic, and the completion arrives in onCharacteristicWrite.
        return bluetoothGatt != null && characteristic != null && bluetoothGatt.writeCharacteristic(characteristic);
    }

    protected boolean performWrite(BluetoothGattCharacteristic characteristic) {
        return writeToGatt(characteristic);
    }

    /** Switches on notifications, or indications when the characteristic only indicates. */
    protected boolean writeToNotifyGatt(BluetoothGattCharacteristic characteristic) {
        if (characteristic == null) {
            return false;
        }
        // A characteristic with both properties gets notifications; one with only INDICATE gets
        // indications.
        boolean indicateOnly = (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0
                && (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0;
        return writeClientConfig(characteristic, true, indicateOnly
                ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
    }

    protected boolean disableCharacteristic(BluetoothGattCharacteristic characteristic) {
        return writeClientConfig(characteristic, false, BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
    }

    private boolean writeClientConfig(BluetoothGattCharacteristic characteristic, boolean enable, byte[] value) {
        if (bluetoothGatt == null || characteristic == null) {
            return false;
        }
        // Routing is switched locally before the descriptor lookup, so a missing descriptor
        // returns false after the local change has been made.
        bluetoothGatt.setCharacteristicNotification(characteristic, enable);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        if (descriptor == null) {
            return false;
        }
        descriptor.setValue(value);
        return bluetoothGatt.writeDescriptor(descriptor);
    }

    /** Runs the next set-up operation; when none is left the device is ready. */
    private void nextOperation() {
        // currentOperation is replaced together with the poll, so it is null once the queue runs
        // dry.
        BleOperation operation = operations.poll();
        currentOperation = operation;
        if (operation == null) {
            // Ready is reported once per connection, and only while the link is still up.
            if (!ready && connected) {
                ready = true;
                callback.onDeviceReady();
            }
            return;
        }
        // An operation that cannot start is skipped. For three queued operations where the second
        // fails to start, the third starts straight away in the same call.
        if (!execute(operation)) {
            nextOperation();
        }
    }

    private boolean execute(BleOperation operation) {
        BluetoothGattCharacteristic characteristic = operation.characteristic;
        if (bluetoothGatt == null || characteristic == null) {
            return false;
        }
        switch (operation.type) {
            case BleOperation.READ:
                return bluetoothGatt.readCharacteristic(characteristic);
            // Always writes the notification value, even for a characteristic that only indicates.
            case BleOperation.NOTIFY:
                return writeClientConfig(characteristic, true, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            // SUBSCRIBE: picks notifications or indications through writeToNotifyGatt; a
            // characteristic with neither property returns false and is skipped.
            default:
                int properties = characteristic.getProperties();
                if ((properties & (BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_INDICATE)) != 0) {
                    return writeToNotifyGatt(characteristic);
                }
                return false;
        }
    }

    /** Moves the set-up on when the finished GATT operation was the running one. */
    private boolean finishOperation(BluetoothGattCharacteristic characteristic) {
        BleOperation operation = currentOperation;
        // Matching is by reference, so a completion for another characteristic, or one arriving
        // after clearOperations, returns false and leaves the queue as it is.
        if (operation != null && operation.characteristic == characteristic) {
            nextOperation();
            return true;
        }
        return false;
    }

    /**
     * One set-up step on a characteristic: a read, switching on notifications, or (for create and
     * forCharacteristic) subscribing in the way the characteristic supports.
     */
    public static final class BleOperation {
        /**
         * Operation kinds read by execute; SUBSCRIBE falls to its default branch.
         */
        static final int SUBSCRIBE = 0;
        static final int READ = 1;
        static final int NOTIFY = 2;

        final int type;
        final BluetoothGattCharacteristic characteristic;

        private BleOperation(int type, BluetoothGattCharacteristic characteristic) {
            this.type = type;
            this.characteristic = characteristic;
        }

        public static BleOperation forCharacteristic(BluetoothGattCharacteristic characteristic) {
            return new BleOperation(SUBSCRIBE, characteristic);
        }

        /**
         * Same as forCharacteristic.
         */
        public static BleOperation create(BluetoothGattCharacteristic characteristic) {
            return forCharacteristic(characteristic);
        }

        public static BleOperation readOperation(BluetoothGattCharacteristic characteristic) {
            return new BleOperation(READ, characteristic);
        }

        public static BleOperation notifyOperation(BluetoothGattCharacteristic characteristic) {
            return new BleOperation(NOTIFY, characteristic);
        }
    }

    /**
     * Device-specific part of the GATT client. Each step has a few names; a subclass overrides one
     * of them and the defaults hand on to the next.
     */
    public abstract class GattCallback {

        /** Looks up the device's characteristics; true when the required ones are there. */
        protected boolean checkServices(BluetoothGatt gatt) {
            // The default chain ends in false, so a subclass that overrides none of these three
            // makes every discovery report onServicesNotFound and disconnect.
            return discoverCharacteristic(gatt);
        }

        protected boolean discoverCharacteristic(BluetoothGatt gatt) {
            return discoverServices(gatt);
        }

        protected boolean discoverServices(BluetoothGatt gatt) {
            return false;
        }

        /** The set-up operations, run one at a time after discovery. */
        protected Queue<BleOperation> createOperations(BluetoothGatt gatt) {
            // The default chain ends in an empty queue, so the device becomes ready right after
            // discovery.
            return createOperationQueue(gatt);
        }

        protected Queue<BleOperation> createOperationQueue(BluetoothGatt gatt) {
            return createCommandQueue(gatt);
        }

        protected Queue<BleOperation> createCommandQueue(BluetoothGatt gatt) {
            return new LinkedList<>();
        }

        /** Forgets the looked-up characteristics when the client closes. */
        protected void clearCharacteristics() {
            // Called from close, whether the link was dropped or closed on request.
            clearCharacteristic();
        }

        protected void clearCharacteristic() {
        }

        protected void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        }

        /**
         * A write finished. One that ends a set-up operation goes to onCharacteristicWritten and
         * moves the set-up on; any other goes to onCharacteristicWrite.
         */
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // A failed write is reported and dispatched to neither hook.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                callback.onError("Error on writing characteristic", status);
                return;
            }
            // A write that matches the running operation goes to onCharacteristicWritten before
            // the next operation starts; any other write goes to the two-argument overload.
            BleOperation operation = currentOperation;
            if (operation != null && operation.characteristic == characteristic) {
                onCharacteristicWritten(gatt, characteristic);
                finishOperation(characteristic);
            } else {
                onCharacteristicWrite(gatt, characteristic);
            }
        }

        protected void onCharacteristicWritten(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        }

        /**
         * Passes on to onWriteComplete unless a subclass overrides this overload.
         */
        protected void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            onWriteComplete(gatt, characteristic);
        }

        protected void onWriteComplete(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        }

        /** A notification or indication arrived. */
        protected void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Passes on to onNotify unless overridden.
            onNotify(gatt, characteristic);
        }

        protected void onNotify(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        }

        protected void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor) {
            // Called only for successful writes; the next operation starts after this returns.
            onDescriptorWritten(gatt, descriptor);
        }

        protected void onDescriptorWritten(BluetoothGatt gatt, BluetoothGattDescriptor descriptor) {
        }

        /**
         * No-op by default; gattBridge forwards the MTU result with its status.
         */
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        }
    }
}
