/*
 * Manages image files for the app: cache files under the app's cache directory, MediaStore export
 * and EXIF metadata handling. An image is usually written by saveBitmapWithExif, which clears and
 * recreates its cache file through getOrCreateCacheFile. It then compresses the bitmap to JPEG,
 * copies the tag set from getExifTags out of a source ExifInterface, and fills any missing date
 * and software tags. insertImageToMediaStore publishes a finished file to the shared image
 * collection, and the deletion helpers trim stale cache files. Every helper lives in the companion
 * object and shares only the cache-directory layout given by each ImageCacheFile's dir and
 * imageName.
 */
package jp.co.symetec.teltaria

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Base64

import androidx.core.content.FileProvider
import androidx.core.net.toFile
import androidx.exifinterface.media.ExifInterface

import app.bitmap.BitmapUtils
import app.config.AppConfig
import app.file.CacheFileHelper
import app.file.ExportFileType
import app.file.ImageCacheFile
import io.Logger
import date.DateFormatter

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TeltariaFileProvider: FileProvider() {

    companion object {
        /**
         * A dot-prefixed directory does not count, so the expiry sweep in deleteOldCacheImages
         * only touches plain hidden files.
         */
        private fun isHiddenFile(file: File): Boolean {
            return file.name.startsWith(".") && !file.isDirectory
        }

        /**
         * Picks the first present value in order original, digitized, plain DateTime, and falls
         * back to today in the EXIF "yyyy:MM:dd HH:mm:ss" form, so callers always get a non-null
         * date string.
         */
        private fun readExifDate(ei: ExifInterface): String {
            val exifDateTimeFormat = "yyyy:MM:dd HH:mm:ss"
            return ei.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL)
                ?: ei.getAttribute(ExifInterface.TAG_DATETIME_DIGITIZED)
                ?: ei.getAttribute(ExifInterface.TAG_DATETIME)
                ?: DateFormatter.getTodayFormat(exifDateTimeFormat)
        }

        /**
         * This list drives both logging and copying, so any tag added here is also carried over by
         * copyExif.
         */
        private fun getExifTags(): List<String> {
            return listOf(
                ExifInterface.TAG_DATETIME_ORIGINAL,
                ExifInterface.TAG_SUBSEC_TIME_ORIGINAL,
                ExifInterface.TAG_DATETIME_DIGITIZED,
                ExifInterface.TAG_SUBSEC_TIME_DIGITIZED,
                ExifInterface.TAG_DATETIME,
                ExifInterface.TAG_SUBSEC_TIME,
                ExifInterface.TAG_IMAGE_DESCRIPTION,
                ExifInterface.TAG_MAKE,
                ExifInterface.TAG_MODEL,
                ExifInterface.TAG_SOFTWARE,
                ExifInterface.TAG_ARTIST,
                ExifInterface.TAG_COPYRIGHT,
                ExifInterface.TAG_EXIF_VERSION,
                ExifInterface.TAG_MAKER_NOTE,
                ExifInterface.TAG_FILE_SOURCE,
                ExifInterface.TAG_IMAGE_UNIQUE_ID,
                ExifInterface.TAG_DNG_VERSION,
                ExifInterface.TAG_INTEROPERABILITY_INDEX,
            )
        }

        /**
         * Builds one multi-line block so the whole tag dump appears as a single log entry; tags
         * that are absent print as null.
         */
        private fun logExif(ei: ExifInterface, message: String) {
            var text = " \n=== exif ${message}:[start]====================\n"
            getExifTags().forEach {
                text += "${it} : ${ei.getAttribute(it)}\n"
            }
            text += "=== exif ${message}:[end]====================\n"
            Logger.info(text)
        }

        /**
         * Returns null for a null uri or when the resolver yields no stream; IOException from
         * ExifInterface construction propagates to the caller.
         */
        @Throws(IOException::class)
        fun getExif(context: Context, uri: Uri?): ExifInterface? {
            uri ?: return null
            // A file-scheme uri is read by path; any other uri, such as a content uri, is read
            // from a resolver stream that is closed after parsing.
            return if (canWriteExif(uri)) {
                val file = uri.toFile()
                ExifInterface(file.absolutePath).apply{
                    logExif(this, "getExif: org")
                }
            } else {
                context.contentResolver.openInputStream(uri)?.use { inputStream ->
                    ExifInterface(inputStream).apply {
                        logExif(this, "getExif: org")
                    }
                }
            }
        }

        /**
         * The result depends only on whether toFile accepts the uri, which requires the "file"
         * scheme; any throwable means false, so content uris report that EXIF cannot be written in
         * place.
         */
        fun canWriteExif(sourceUri: Uri): Boolean {
            return try {
                sourceUri.run {
                    this.toFile()
                    Logger.info("allow write exif : $sourceUri")
                }
                true
            } catch (e: Throwable) {
                Logger.info("!!! not allow write exif : $sourceUri")
                e.printStackTrace()
                false
            }
        }

        /**
         * Creates a new gallery entry and copies the bytes of fileUri into it. Nothing happens for
         * a null uri or a failed insert.
         */
        fun insertImageToMediaStore(
            context: Context,
            fileUri: Uri?,
            fileType: ExportFileType,
            ei: ExifInterface?,
        ) {
            fileUri ?: return

            val now = Date()
            // Title is the type's prefix, an underscore and a 14-digit local timestamp. With
            // prefix P and suffix S the display name becomes P_ followed by the fourteen digits,
            // then S.
            val title = fileType.run { "$prefix${"_"}${SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(now)}" }
            val displayName = title + fileType.suffix
            val mimetype = "image/*"
            val exifDateTimeFormat = "yyyy:MM:dd HH:mm:ss"
            // The parse with ParsePosition returns null instead of throwing on a malformed value,
            // and the elvis then falls back to the current time.
            val exifDateTimeFormatter = SimpleDateFormat(exifDateTimeFormat)
            val originalDate = ei?.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL)?.let {
                exifDateTimeFormatter.parse(it, ParsePosition(0))
            } ?: now
            val modifiedDate = ei?.getAttribute(ExifInterface.TAG_DATETIME)?.let {
                exifDateTimeFormatter.parse(it, ParsePosition(0))
            } ?: now

            val contentResolver = context.contentResolver
            val contentValues = ContentValues().apply {
                put(MediaStore.Images.ImageColumns.TITLE, title)
                put(MediaStore.Images.ImageColumns.DISPLAY_NAME, displayName)
                put(MediaStore.Images.ImageColumns.MIME_TYPE, mimetype)
                // MediaStore date columns here are in seconds, so 5,250 ms becomes 5; DATE_TAKEN
                // below stays in milliseconds.
                put(MediaStore.Images.ImageColumns.DATE_ADDED, originalDate.time / 1000)
                put(MediaStore.Images.ImageColumns.DATE_MODIFIED, modifiedDate.time / 1000)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    put(MediaStore.Images.ImageColumns.DATE_TAKEN, originalDate.time)
                    // On Q and later the row is marked pending so other apps do not see it until
                    // the copy finishes and the flag is cleared at the end.
                    put(MediaStore.Images.Media.IS_PENDING, 1)
                }
            }

            contentResolver.openInputStream(fileUri)?.use { stream ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val orientation = ExifInterface(stream).run {
                        // Only the three pure rotations map to degrees; flips, transposes and a
                        // missing tag (default 0) all give 0.
                        when (getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)) {
                            ExifInterface.ORIENTATION_ROTATE_90 -> 90
                            ExifInterface.ORIENTATION_ROTATE_180 -> 180
                            ExifInterface.ORIENTATION_ROTATE_270 -> 270
                            else -> 0
                        }
                    }
                    contentValues.put(MediaStore.Images.Media.ORIENTATION, orientation)
                }
                val bufSize = 1024
                val buffer = ByteArray(bufSize)
                var readSize = 0
                var totalSize = 0
                // Reads the stream to its end only to count bytes for the SIZE column; the copy
                // later opens a fresh stream.
                while (stream.read(buffer).also { readSize = it } != -1) {
                    totalSize += readSize
                }
                contentValues.put(MediaStore.Images.Media.SIZE, totalSize)
            }

            val collection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
            } else {
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            }

            // Returns early without writing if the provider rejects the insert.
            val uri = contentResolver.insert(collection, contentValues)
            uri ?: return

            // Opened in write mode; if the descriptor or the source stream cannot be opened, the
            // row stays without content.
            contentResolver.openFileDescriptor(uri, "w", null)?.use {
                FileOutputStream(it.fileDescriptor).use { outputStream ->
                    contentResolver.openInputStream(fileUri)?.use { inputStream ->
                        copyStream(inputStream, outputStream)
                    }
                }
            }
            // Clearing first means the update sends only IS_PENDING and leaves the other columns
            // untouched.
            contentValues.clear()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                contentValues.put(MediaStore.Images.Media.IS_PENDING, 0)
                contentResolver.update(uri, contentValues, null, null)
            }
        }

        /**
         * Always creates the directory and empty file first, because getUriForFile needs a
         * concrete file. The package name is used as the authority, so the provider must be
         * declared under that authority with a path covering the cache directory, or getUriForFile
         * throws IllegalArgumentException.
         */
        fun getCacheUri(context: Context, type: ImageCacheFile): Uri{
            //キャッシュファイルを生成
            val newFile = getOrCreateCacheFile(context, type, true)

            return FileProvider.getUriForFile(
                context,
                context.packageName,
                newFile
            )
        }

        /**
         * Only direct children are deleted, and File.delete fails on non-empty directories, so
         * nested content survives.
         */
        fun clearCacheDir(context: Context) {
            val filesArray = context.cacheDir.listFiles()
            filesArray?.forEach {
                it.delete()
            }
        }

        /**
         * Empty-string arguments give instances whose deleteStaleCopies can be called for every
         * cache type, including those that normally carry a value.
         */
        fun deleteOldCacheImages(context: Context, buildType: AppConfig.BuildType) {
            // アプリ内で使用しているそれっぽいファイルを削除する
            listOf(
                ImageCacheFile.DefaultImageFile,
                ImageCacheFile.PostImageFile,
                ImageCacheFile.SnsShareImageFile,
                ImageCacheFile.TweetImageFile(""),
                ImageCacheFile.JanCodeImageFile(""),
                ImageCacheFile.MenuRequestImageFile("")
            ).forEach {
                it.deleteStaleCopies(context)
            }

            // キャッシュディレクトリ内の隠しファイルのうち期限切れのものを削除する
            val cacheFileHelper = CacheFileHelper()
            // The sweep covers only hidden files in the helper's cache directory, judged by the
            // helper's own expiry rule for the given build type.
            val files = cacheFileHelper.getCacheDirectory(context).listFiles { file -> isHiddenFile(file) }
            files ?: return
            var deleteFileCount = 0
            val startTime = System.currentTimeMillis()
            for (file in files) {
                try {
                    if (file.exists()) {
                        if (cacheFileHelper.isExpired(file, buildType)) {
                            Logger.debug("delete file name : ${file.name}")
                            file.delete()
                            deleteFileCount++
                        }
                        // The count rises only on deletion, so the sweep stops right after the
                        // 1001st delete and logs the total number of hidden files as an error.
                        if (deleteFileCount > 1000) {
                            Throwable("cache image num : ${files.size}").run {
                                Logger.error(this, message)
                            }
                            break
                        }
                    }
                } catch(e: Exception) {
                    // A failure on one file is logged and the loop continues with the next.
                    Logger.error(e, e.message)
                }
            }
            val endTime = System.currentTimeMillis()
            val diffTime = endTime - startTime
            // The timing line is logged only when something was deleted, which also keeps the
            // per-file average from dividing by zero.
            if (deleteFileCount > 0 && startTime > 0) {
                Logger.debug("delete cache 処理時間 : ${diffTime}ms [${deleteFileCount}個] : ${diffTime.toFloat() / deleteFileCount}ms/個")
            }
        }

        /**
         * Resolving the path without isCreated avoids creating a file or directory only to delete
         * it; errors are logged, not thrown.
         */
        fun deleteCacheFile(context: Context, type: ImageCacheFile) {
            try {
                val newFile = getOrCreateCacheFile(context, type)
                if (newFile.exists()) {
                    newFile.delete()
                }
            } catch (e: Exception) {
                Logger.error(e, e.message)
            }
        }

        /**
         * With isCreated false this only builds the path. With true it ensures the directory and
         * an empty file exist. A failed createNewFile is logged and the File is still returned.
         */
        fun getOrCreateCacheFile(context: Context, type: ImageCacheFile, isCreated: Boolean = false): File {
            val cachePath = getCacheDirectory(context, type, isCreated)
            val newFile = File(cachePath, type.imageName)
            if (isCreated && newFile.exists().not()) {
                try {
                    newFile.createNewFile()
                } catch (e: IOException) {
                    Logger.error(e, e.message)
                }
            }
            return newFile
        }

        fun getCacheDirectory(context: Context, type: ImageCacheFile, isCreated: Boolean): File {
            val cachePath = File(context.cacheDir, type.dir)
            if (isCreated && cachePath.exists().not()) {
                // mkdir creates only the last level, so the call fails quietly if the parent of
                // type.dir is missing.
                cachePath.mkdir()
            }
            return cachePath
        }

        /**
         * Streams are left open for the caller. Any read or write error is logged and stops the
         * copy, so the output may hold a partial result without the caller knowing.
         */
        fun copyStream(inputStream: InputStream, outputStream: OutputStream) {
            try {
                val bufSize = 1024
                val buffer = ByteArray(bufSize)
                var readSize = 0
                while (inputStream.read(buffer).also { readSize = it } != -1) {
                    outputStream.write(buffer, 0, readSize)
                }
            } catch(t: Throwable) {
                Logger.error(t, t.message)
            }
        }

        /**
         * Base64.DEFAULT inserts line breaks in the output. A file that cannot be opened yields
         * null, but a read error inside copyStream still yields the encoding of whatever was read.
         */
        fun encodeFileToBase64(file: File): String? {
            return try{
                val output = ByteArrayOutputStream()
                file.inputStream().use {
                    copyStream(it, output)
                }
                Base64.encodeToString(output.toByteArray(), Base64.DEFAULT)
            } catch (t: Throwable) {
                Logger.error(t, t.message)
                null
            }
        }

        fun saveBitmapWithExif(
            context: Context,
            imageCacheFile: ImageCacheFile,
            bitmap: Bitmap?,
            ei: ExifInterface?,
        ): File? {
            bitmap ?: return null
            // The old file is removed first so the new JPEG does not inherit stale EXIF or
            // leftover bytes.
            deleteCacheFile(context, imageCacheFile)
            val file = getOrCreateCacheFile(context, imageCacheFile, true)
            //ビットマップファイルから JPEG に圧縮して保存
            saveBitmapAsJpeg(bitmap, file)

            try {
                // The interface is opened on the freshly written JPEG so saveAttributes rewrites
                // that file. Copying runs before complementing, so complementExif fills only tags
                // the source left empty.
                ExifInterface(file.absolutePath).apply {
                    if (ei != null) {
                        copyExif(ei, this, file)
                    }
                    complementExif(this, file)
                }
            } catch (e: Exception) {
                Logger.error(e, e.message)
            }
            return file
        }

        /**
         * Quality 100 is passed to the compressor; the output stream is closed even if compression
         * throws.
         */
        fun saveBitmapAsJpeg(sourceBitmap: Bitmap, destFile: File) {
            FileOutputStream(destFile.absolutePath).use { outputStream ->
                BitmapUtils.compressBitmap(sourceBitmap, Bitmap.CompressFormat.JPEG, 100, outputStream)
            }
        }

        /**
         * Setting a null value removes the tag, so tags missing in the source are also cleared in
         * the destination. The changes reach disk only through saveAttributes, and any failure is
         * logged with the destination path.
         */
        fun copyExif(exifOrg: ExifInterface, exifNew: ExifInterface, destFile: File) {
            try {
                logExif(exifOrg, "copyExif: source")

                logExif(exifNew, "copyExif: dest")
                getExifTags().forEach {
                    val value = exifOrg.getAttribute(it)
                    exifNew.setAttribute(it, value)
                    Logger.trace("=== exif: copyExif -> set ($it, $value)")
                }
                exifNew.saveAttributes()
                logExif(exifNew, "copyExif: dest(copied)")
            } catch (t: Throwable) {
                Logger.error(t, "${t.message} -> ${destFile.absolutePath}")
            }
        }

        fun complementExif(exif: ExifInterface, destFile: File) {
            try {
                logExif(exif, "complementExif: target")

                // A single date string is used for all three date tags, so filled gaps stay
                // consistent with whichever date was found first.
                val date = readExifDate(exif)

                // date系
                listOf(
                    ExifInterface.TAG_DATETIME_ORIGINAL,
                    ExifInterface.TAG_DATETIME_DIGITIZED,
                    ExifInterface.TAG_DATETIME,
                ).forEach {
                    if (exif.getAttribute(it).isNullOrEmpty()) {
                        exif.setAttribute(it, date)
                        Logger.trace("=== exif: setExifAttrIfNeed -> set ($it, $date)")
                    }
                }

                if (exif.getAttribute(ExifInterface.TAG_SOFTWARE).isNullOrEmpty()) {
                    // A fixed software name is written only when the tag is absent or empty, so a
                    // camera's own value is kept.
                    exif.setAttribute(ExifInterface.TAG_SOFTWARE, "example_app")
                    Logger.trace("=== exif: setExifAttrIfNeed -> set (${ExifInterface.TAG_SOFTWARE}, example_app)")
                }

                logExif(exif, "complementExif: created")

                // Saving rewrites the file behind exif; a throw here leaves the earlier
                // setAttribute changes unsaved.
                exif.run {
                    saveAttributes()
                    logExif(this, "complementExif: target(complemented)")
                }
            } catch (t: Throwable) {
                Logger.error(t, "${t.message} -> ${destFile.absolutePath}")
            }
        }

        /**
         * Unlike copyStream, this closes both streams when done, the output before the input, even
         * if the copy ends early.
         */
        fun copyStreamClosing(inputStream: InputStream, outputStream: OutputStream) {
            inputStream.use {
                outputStream.use {
                    copyStream(inputStream, outputStream)
                }
            }
        }
    }
}
