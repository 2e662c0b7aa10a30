package scale.ble2;

import java.util.UUID;

import decoder.ScaleDecoderCallback;

/**
 * Receives upload events and performs the characteristic writes the uploader asks for.
 */
public interface DataListener extends ScaleDecoderCallback {
    void writeCharacteristic(UUID characteristicUUID, byte[] value);

    void onHeaderSent();

    void onChunkSent();

    void onProgress(int progress);

    void onComplete();

    void onFailed();
}
