package ble;

import java.util.UUID;

/**
 * What the GATT side hands to a protocol decoder: the link came up, and a characteristic notified.
 */
public interface BleCallback {
    void onConnected();

    void onNotify(UUID uuid, byte[] data);
}
