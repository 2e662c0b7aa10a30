/*
 * Turns an image URI into a Base64 string of a re-encoded JPEG. The bitmap is loaded scaled, then
 * saved with the source image's EXIF to the post-image cache file, and that file is encoded.
 */
package app.extension

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import app.teltaria.util.ImageGenerator
import app.file.ImageCacheFile
import io.Logger
import java.io.File
import java.util.concurrent.atomic.AtomicReference
import jp.co.symetec.teltaria.TeltariaFileProvider

/**
 * Returns null when loading, saving or anything outside the encode step fails. An encode failure
 * or an empty encoding is only logged, so the result is then an empty string.
 */
suspend fun extractText(imageUri: Uri, context: Context, contentResolver: ContentResolver): String? {
    val base64Builder = StringBuilder()
    var encodedBitmapExtractedFile: File? = null
    val imageFile = AtomicReference<File?>(null)
    try {
        //bitmap→JPEG(exif)
        //JPEG→Base64
        val bitmapExtracted = ImageGenerator.loadScaledBitmap(imageUri, contentResolver) ?: return null

        //bitmap→JPEG(exif)
        val exif = TeltariaFileProvider.getExif(context, imageUri)
        imageFile.set(
            TeltariaFileProvider.saveBitmapWithExif(
                context,
                ImageCacheFile.PostImageFile,
                bitmapExtracted,
                exif
            )
        )
        if (imageFile.get() == null) return null

        //JPEG→Base64
        try {
            encodedBitmapExtractedFile = imageFile.get()!!
            val encodeString: String? = TeltariaFileProvider.encodeFileToBase64(encodedBitmapExtractedFile)
            if (!encodeString.isNullOrEmpty()) base64Builder.append(encodeString)
        } catch (e: Exception) {
            Logger.error(e, e.message)
        }

        //bitmapのリサイクル
        bitmapExtracted.recycle()
        // Recycling frees the bitmap's pixels once the file is written, so the bitmap must not be
        // used after this point.
        System.gc()
    } catch (e: Exception) {
        Logger.error(e, e.message)
        return null
    }

    return base64Builder.toString()
}
