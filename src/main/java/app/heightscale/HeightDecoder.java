package app.heightscale;

import scaledecoding.ScaleDecoder;

/**
 * 身高秤解码器接口
 */
public interface HeightDecoder extends ScaleDecoder {

}
