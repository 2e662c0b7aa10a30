package app.heightscale;

import app.lifecycle.Releasable;

import scaledecoding.ScaleDecoder;

/**
 * 身高秤解码器接口
 */
public interface HeightDecoder extends ScaleDecoder, Releasable {

    /**
     * HeightScaleManager releases its decoder when it lets the scale go; that destroys the decoder.
     */
    @Override
    default void release() {
        doOnDestroy();
    }
}
