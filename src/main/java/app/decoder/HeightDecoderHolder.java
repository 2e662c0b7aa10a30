package app.decoder;

import app.heightscale.HeightDecoder;

/**
 * Holds the decoder of the connected height scale, so it can be reached outside the connection.
 */
public final class HeightDecoderHolder {
    private static final HeightDecoderHolder INSTANCE = new HeightDecoderHolder();

    private volatile HeightDecoder decoder;

    private HeightDecoderHolder() {
    }

    public static HeightDecoderHolder getInstance() {
        return INSTANCE;
    }

    /** null when no height scale is connected. */
    public void setDecoder(HeightDecoder decoder) {
        this.decoder = decoder;
    }
}
