/*
 * Stand-in for the scale SDK's decoder interface (outside code): a device hands each notified
 * value to its decoder and destroys the decoder when it lets the scale go.
 */
package scaledecoding;

import java.util.UUID;

public interface ScaleDecoder {
    /** A characteristic's notified value, as the device received it. */
    void onCharacteristicData(UUID uuid, byte[] data);

    /** Decodes one frame. */
    void onReceive(UUID uuid, byte[] data);

    void doOnDestroy();
}
