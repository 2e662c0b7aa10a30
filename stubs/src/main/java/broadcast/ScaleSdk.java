/*
 * Stand-in for the scale SDK's phone-side advertiser (outside code). A scale is a device and the
 * radio is not rebuilt here: advertising is not available, so starting reports a failure.
 */
package broadcast;

import android.content.Context;

import decode.ScaleDecodeListener;

public final class ScaleSdk {
    private final ScaleDecodeListener listener;

    private ScaleSdk(ScaleDecodeListener listener) {
        this.listener = listener;
    }

    public static ScaleSdk create(ScaleDecodeListener listener) {
        return new ScaleSdk(listener);
    }

    public void startAdvertise(Context context, String mac, String id, byte[] payload) {
        listener.onFailure();
    }

    public void stopAdvertise(Context context) {
    }
}
