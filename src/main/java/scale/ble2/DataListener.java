/*
 * Callbacks the uploader uses to write characteristic bytes and to report header, chunk, progress,
 * completion and failure events.
 */
package scale.ble2;

import java.util.UUID;

import callback.BaseCallback;

public interface DataListener extends BaseCallback {
    void writeCharacteristic(UUID characteristicUUID, byte[] value);

    void onHeaderSent();

    void onChunkSent();

    void onProgress(int progress);

    void onComplete();

    void onFailed();
}
