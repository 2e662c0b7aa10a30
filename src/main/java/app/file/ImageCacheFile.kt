/*
 * Names JPEG files in the "images" cache directory: the objects are fixed names, and the classes
 * build a name from their argument. Every operation passes the instance itself to
 * TeltariaFileProvider, which uses its name and directory to find the file, URI or gallery entry.
 * Writes go from saveBitmap to saveBytes to saveStream, and saveStream deletes the old file before
 * copying. base64ImageForUpload saves this image again as PostImageFile with EXIF in the
 * background and gives the Base64 string to the callback on the main thread.
 */
package app.file

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import app.bitmap.BitmapUtils
import app.teltaria.util.ImageGenerator
import http.ReliableInputStream
import io.Logger
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import jp.co.symetec.teltaria.TeltariaFileProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

sealed class ImageCacheFile(
        val imageName: String,
        val dir: String
) {
    object PostImageFile : ImageCacheFile("teltaria_post.jpg", CACHE_FILENAME_MEAL_IMAGES)

    object DefaultImageFile : ImageCacheFile("teltaria.jpg", CACHE_FILENAME_MEAL_IMAGES)

    class MenuRequestImageFile(name: String) : ImageCacheFile("menu_req_${name}.jpg", CACHE_FILENAME_MEAL_IMAGES) {
        companion object
    }

    class TweetImageFile(name: String) : ImageCacheFile("tweet_${name}.jpg", CACHE_FILENAME_MEAL_IMAGES) {
        companion object
    }

    object SnsShareImageFile : ImageCacheFile("sns_share.jpg", CACHE_FILENAME_MEAL_IMAGES)

    class JanCodeImageFile(name: String) : ImageCacheFile("jancode_${name}.jpg", CACHE_FILENAME_MEAL_IMAGES) {
        companion object
    }

    fun hasContent(context: Context): Boolean {
        val file = TeltariaFileProvider.getOrCreateCacheFile(context, this, false)
        // A file of zero length counts as having no content, as does a missing file.
        return file.exists() && 0L < file.length()
    }

    fun generateBitmap(context: Context): Bitmap {
        return ImageGenerator.loadScaledBitmap(getUri(context), context.contentResolver)
    }

    fun getExif(context: Context): ExifInterface {
        return ExifInterface(getFile(context).absolutePath)
    }

    fun getUri(context: Context): Uri {
        return TeltariaFileProvider.getCacheUri(context, this)
    }

    fun deleteImage(context: Context) {
        getFile(context).let { if (it.exists()) it.delete() }
    }

    fun deleteStaleCopies(context: Context) {
        // Any file whose name contains the base name matches, e.g. "teltaria" also matches
        // "teltaria_post.jpg".
        val fileNameMatch = imageName.replace(".jpg", "")
        // listFiles returns null when the directory can't be listed, and then nothing is deleted.
        TeltariaFileProvider.getCacheDirectory(context, this, false)
                .listFiles { file ->
                    file.name.contains(fileNameMatch)
                }?.let { files ->
                    files.forEach {
                        // Each deletion is caught on its own, so one failing file is logged and
                        // the rest are still tried.
                        try {
                            Logger.d(it.name)
                            if (it.exists()) it.delete()
                        } catch (e: Exception) {
                            Logger.log(e, e.message)
                        }
                    }
                }
    }

    /**
     * The default EXIF is read from this cache file at call time.
     */
    fun copyToExternalGallery(context: Context, exportFile: ExportFileType, exif: ExifInterface = getExif(context)) {
        TeltariaFileProvider.insertImageToMediaStore(
                context, getUri(context), exportFile, exif
        )
    }

    fun deleteFromGallery(context: Context) {
        TeltariaFileProvider.deleteCacheFile(context, this)
    }

    fun updateExif(context: Context) {
        TeltariaFileProvider.complementExif(getExif(context), getFile(context))
    }

    fun base64ImageForUpload(coroutineScope: CoroutineScope, context: Context, resultCallback: (String?) -> Unit) {
        // With no content the callback runs at once on the caller's thread with null, and no
        // coroutine starts.
        if (hasContent(context).not()) {
            resultCallback.invoke(null)
            return
        }
        // 画像の保存と変換はバックグラウンドで行い、結果はメインスレッドで返す
        coroutineScope.launch(Dispatchers.IO) {
            // The output always goes to PostImageFile, whatever this instance is; the bitmap and
            // EXIF are read from this instance before the save.
            val file: File? = PostImageFile.let {
                TeltariaFileProvider.saveBitmapWithExif(
                        context, it, generateBitmap(context), getExif(context)
                )
            }
            // When the save gives no file, the callback still gets called, with null.
            val base64: String? = file?.let {
                TeltariaFileProvider.encodeFileToBase64(it)
            }
            // This launch is a child of the IO coroutine, so cancelling the scope also drops the
            // callback.
            launch(Dispatchers.Main) {
                resultCallback.invoke(base64)
            }
        }
    }

    fun saveBitmap(context: Context, bitmap: Bitmap) {
        ByteArrayOutputStream().let {
            // 写真のデータを作成
            BitmapUtils.compressBitmap(bitmap, Bitmap.CompressFormat.JPEG, 100, it)
            // Going through saveBytes gives bitmaps the same delete-then-copy path as streams.
            saveBytes(context, it.toByteArray())
        }
    }

    fun saveStream(context: Context, inputStream: InputStream) {
        // The existing file is removed before the new data is copied in.
        deleteImage(context)
        TeltariaFileProvider.copyStreamClosing(inputStream, FileOutputStream(getFile(context)))
    }

    fun saveBytes(context: Context, bytes: ByteArray) {
        saveStream(context, ReliableInputStream(ByteArrayInputStream(bytes)))
    }

    fun getFile(context: Context): File {
        return TeltariaFileProvider.getOrCreateCacheFile(context, this, false)
    }

    companion object {
        // 画像キャッシュの保存先ディレクトリ
        private const val CACHE_FILENAME_MEAL_IMAGES = "images"
    }
}
