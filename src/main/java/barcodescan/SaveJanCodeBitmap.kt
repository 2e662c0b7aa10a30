/*
 * Caches a scanned barcode image in a file named by its code, records that file's URI in the
 * fragment's menu view model, then recycles the bitmap.
 */
package barcodescan

import app.bitmap.BitmapUtils
import android.graphics.Bitmap
import app.file.ImageCacheFile
import food.JanCode

class SaveJanCodeBitmap(
    private val bitmapSource: () -> Bitmap,
    private val fragment: ScanJanCodeFragment
) : (JanCode) -> Unit {
    fun save(janCode: JanCode) {
        val bitmap = bitmapSource()
        val context = fragment.requireContext()
        val file = ImageCacheFile.JanCodeImageFile(janCode.code)
        file.saveBitmap(context, bitmap)
        fragment.menuViewModel.imageUris[janCode.code] = file.getUri(context)
        // Recycled only after saving and recording the URI, so the source's bitmap must not be
        // used again after this call.
        BitmapUtils.recycleBitmap(bitmap)
    }

    override fun invoke(janCode: JanCode) {
        save(janCode)
    }
}
