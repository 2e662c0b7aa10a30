/*
 * Decodes a barcode from an Android Bitmap with ZXing on Dispatchers.Default. recognize turns the
 * bitmap into a BinaryBitmap backed by a HybridBinarizer and asks MultiFormatReader to decode it.
 * On NotFoundException it rotates the image by 90 degrees and tries once more. Any exception is
 * logged, and the caller gets a Result or null.
 */
package barcode

import android.graphics.Bitmap
import android.graphics.Matrix
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Result
import app.bitmap.BitmapUtils
import io.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BarcodeRecognizer {

    private fun binarize(bitmap: Bitmap): BinaryBitmap {
        val width = bitmap.width
        val height = bitmap.height
        // One ARGB int per pixel, read row by row with a stride equal to the width, so a 640x480
        // bitmap fills 307200 entries.
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)

        val source = RGBLuminanceSource(width, height, pixels)
        return BinaryBitmap(HybridBinarizer(source))
    }

    private fun rotateBitmap(bitmap: Bitmap): Bitmap? {
        val matrix = Matrix().apply {
            // The pivot is the bottom-right corner (width, height), not the centre.
            setRotate(90F, bitmap.width.toFloat(), bitmap.height.toFloat())
        }

        return BitmapUtils.cropBitmap(
            bitmap,
            0,
            0,
            bitmap.width,
            bitmap.height,
            matrix,
            true
        )
    }

    suspend fun recognize(bitmap: Bitmap) = withContext(Dispatchers.Default) {
        var result: Result? = null
        try {
            val reader = MultiFormatReader()

            try {
                result = reader.decode(binarize(bitmap))
            } catch (e: NotFoundException) {
                // Retry once with the image turned by 90 degrees
                val rotationBitmap = rotateBitmap(bitmap)
                try {
                    if (rotationBitmap != null) {
                        result = reader.decode(binarize(rotationBitmap))
                    }
                } finally {
                    // The rotated copy is recycled only when it is a different object from the
                    // input, so the caller's bitmap stays usable.
                    if (!BitmapUtils.isSameBitmap(bitmap, rotationBitmap)) {
                        BitmapUtils.recycleBitmap(rotationBitmap)
                    }
                }
            }
        } catch (e: Exception) {
            Logger.error(e, e.message)
        }

        result
    }
}
