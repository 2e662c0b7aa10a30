/*
 * Decodes a MaxiCode symbol by sampling the black pixels inside the image's enclosing rectangle
 * into a 30-by-33 module grid and handing that grid to the ZXing MaxiCode decoder. The
 * one-argument decode passes null hints to the two-argument one. The result carries the decoded
 * text and raw bytes, no result points, and the error-correction level as metadata when the
 * decoder reports one. reset has nothing to clear.
 */
package app.decode.maxicode;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;

import java.util.Map;

import com.google.zxing.maxicode.decoder.Decoder;

public final class MaxiCodeReader implements Reader {

  /**
   * The sampler locates no corner points, so every result reports this empty array.
   */
  private static final ResultPoint[] EMPTY_POINTS = new ResultPoint[0];

  private final Decoder decoder = new Decoder();

  /**
   * Takes one pixel near the centre of each module: with height 330, row 0 samples iy = top + (0 +
   * 165) / 33 = top + 5, the middle of the first 10-pixel band. Throws NotFoundException when the
   * image has no black pixels to enclose.
   */
  private static BitMatrix sampleBits(BitMatrix image) throws NotFoundException {
    int[] enclosingRectangle = image.getEnclosingRectangle();
    if (enclosingRectangle == null) {
      throw NotFoundException.getNotFoundInstance();
    }

    int left = enclosingRectangle[0];
    int top = enclosingRectangle[1];
    int width = enclosingRectangle[2];
    int height = enclosingRectangle[3];
    // 30 x 33 module grid
    BitMatrix bits = new BitMatrix(30, 33);
    for (int y = 0; y < 33; y++) {
      int iy = top + (y * height + height / 2) / 33;
      for (int x = 0; x < 30; x++) {
        // odd rows are shifted by half a module
        int ix = left + (x * width + width / 2 + (y & 0x01) * width / 2) / 30;
        if (image.get(ix, iy)) {
          bits.set(x, y);
        }
      }
    }
    return bits;
  }

  @Override
  public Result decode(BinaryBitmap image,
                         Map<DecodeHintType,?> hints) throws NotFoundException, ChecksumException, FormatException {

    // getBlackMatrix binarizes the image first; a grid that fails to decode surfaces as
    // ChecksumException or FormatException.
    DecoderResult result = decoder.decode(sampleBits(image.getBlackMatrix()), hints);

    Result r = new Result(result.getText(), result.getRawBytes(), EMPTY_POINTS, BarcodeFormat.MAXICODE);

    String ecMode = result.getECLevel();
    if (ecMode != null) {
      r.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecMode);
    }
    return r;
  }

  @Override
  public Result decode(BinaryBitmap image) throws NotFoundException, ChecksumException, FormatException {
    return decode(image, null);
  }

  @Override
  public void reset() {
    // do nothing
  }
}
