package barcodescan

import app.bitmap.BitmapUtils
import capture.BitmapProvider
import app.file.ImageCacheFile
import food.JanCode
import app.teltaria.util.ShareUtil

class SaveJanCodeBitmap(
    private val bitmapSource: BitmapProvider,
    private val fragment: ScanJanCodeFragment
) : (JanCode) -> Unit {
    fun save(janCode: JanCode) {
        val bitmap = bitmapSource.getBitmap()
        // Stored under the code string, so each scanned code keeps its own cached image entry.
        fragment.viewModel.uriCache[janCode.code] = ShareUtil.saveCacheBMP(
            fragment.activity,
            bitmap,
            ImageCacheFile.JanCodeImageFile(janCode.code)
        )
        // Recycled only after the save call has used the bitmap.
        BitmapUtils.recycle(bitmap)
    }

    override fun invoke(janCode: JanCode) {
        save(janCode)
    }
}
