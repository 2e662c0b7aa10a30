/*
 * Stand-in for the scale SDK's decoder interface (outside code): a device hands each notified
 * value to its decoder and destroys the decoder when it lets the scale go.
 */
package scaledecoding;

import java.util.UUID;

import ble.BleCallback;

public interface ScaleDecoder extends BleCallback {
    /** A characteristic's notified value, as the device received it. */
    void onCharacteristicData(UUID uuid, byte[] data);

    /** Decodes one frame. */
    void onReceive(UUID uuid, byte[] data);

    void doOnDestroy();

    /** A notification from the GATT side is a characteristic's notified value. */
    @Override
    default void onNotify(UUID uuid, byte[] data) {
        onCharacteristicData(uuid, data);
    }
}
