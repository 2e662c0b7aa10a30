package ble.base;

/**
 * Connection events that a BleManager reports to its device. BleDeviceBase turns each of them into
 * a local broadcast.
 */
public interface BleCallback {
    void onConnected();

    void onDisconnecting();

    /** The link went down; the GATT client is still open. */
    void onDisconnected();

    /** The GATT client is closed. */
    void onDisconnectedFully();

    void onServicesDiscovered(boolean optionalServicesFound);

    /** Discovery finished but the required services or characteristics are missing. */
    void onServicesNotFound();

    /** All set-up operations ran; the device takes commands now. */
    void onDeviceReady();

    void onBonding();

    void onBonded();

    void onError(String message, int errorCode);
}
