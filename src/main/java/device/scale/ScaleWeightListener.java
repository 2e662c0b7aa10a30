package device.scale;

import listener.BaseListener;

public interface ScaleWeightListener extends BaseListener {
    /**
     * The value is a boxed Double, so callers can pass null.
     */
    boolean accept(Double value);
}
