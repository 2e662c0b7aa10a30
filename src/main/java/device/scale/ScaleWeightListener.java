package device.scale;

import java.util.UUID;

import listener.BaseListener;

public interface ScaleWeightListener extends BaseListener {
    /**
     * The value is a boxed Double, so callers can pass null.
     */
    boolean accept(Double value);

    /** Hands one notification of the scale characteristic with this uuid to the decoder. */
    void onNotify(UUID uuid, byte[] data);
}
