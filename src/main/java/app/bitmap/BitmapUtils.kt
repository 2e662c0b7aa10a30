/*
 * Collects bitmap compress, create, crop, compare and recycle helpers that request a garbage
 * collection before allocating or encoding and map any Throwable to a logged false or null result.
 * runGc is also the GC path used by BitmapLoader, and recycleBitmap requests GC afterwards even
 * when recycling fails.
 */
package app.bitmap

import android.graphics.Bitmap
import android.graphics.Matrix
import io.Logger
import java.io.OutputStream

/**
 * Bitmap utility class
 */
object BitmapUtils {

    /**
     * @see Bitmap.compress
     */
    fun compressBitmap(
        source: Bitmap, format: Bitmap.CompressFormat,
        quality: Int, stream: OutputStream
    ): Boolean {
        return try {
            runGc()
            // A false result covers both the encoder declining and an error thrown during
            // encoding.
            source.compress(format, quality, stream)
        } catch (e: Throwable) {
            Logger.error(e, e.message)
            false
        }
    }

    /**
     * @see Bitmap.createBitmap
     */
    fun createBitmap(width: Int, height: Int, config: Bitmap.Config): Bitmap? {
        return try {
            runGc()
            Bitmap
                .createBitmap(width, height, config)
        } catch (e: Throwable) {
            Logger.error(e, e.message)
            null
        }
    }

    /**
     * @see Bitmap.createBitmap
     */
    fun cropBitmap(
        source: Bitmap,
        x: Int,
        y: Int,
        width: Int,
        height: Int,
        m: Matrix?,
        filter: Boolean
    ): Bitmap? {
        return try {
            runGc()
            // A crop region outside the source bounds makes createBitmap throw, which ends as a
            // logged null.
            Bitmap
                .createBitmap(source, x, y, width, height, m, filter)
        } catch (e: Throwable) {
            Logger.error(e, e.message)
            null
        }
    }

    /**
     * 同一のBitmapか
     */
    fun isSameBitmap(source: Bitmap?, target: Bitmap?): Boolean {
        // Any null argument gives false, even when both are null.
        return if (source != null && target != null) {
            source == target
        } else false
    }

    /**
     * @see System.gc
     */
    fun runGc() {
        System.gc()
    }

    /**
     * Make it Available for GC
     */
    fun recycleBitmap(bitmap: Bitmap?) {
        try {
            if (bitmap != null) {
                if (!bitmap.isRecycled) {
                    bitmap.recycle()
                }
            }
        } catch (e: Throwable) {
            Logger.error(e, e.message)
        } finally {
            // Runs in finally so GC is requested for null, recycled or failing bitmaps alike.
            System.gc()
        }
    }
}
