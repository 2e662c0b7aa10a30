/*
 * Wraps the platform bitmap decoders so every call first requests a garbage collection through
 * BitmapUtils.runGc and then decodes through the New Relic instrumentation wrapper. Any Throwable,
 * including OutOfMemoryError, is logged and turned into a null result, so callers must null-check
 * every bitmap returned. The object keeps no state; the only ordering is GC request first, decode
 * second.
 */
package app.bitmap

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import io.Logger
import java.io.FileDescriptor
import java.io.InputStream

/**
 * @see BitmapFactory classes factory methods.
 */
@Instrumented
object BitmapLoader {

    /**
     * Routes through BitmapUtils.runGc so both objects share one GC request path instead of
     * calling System.gc directly.
     */
    private fun gcFirst() {
        BitmapUtils.runGc()
    }

    /**
     * @see BitmapFactory.decodeFile
     */
    fun decodeFile(pathName: String?, opts: BitmapFactory.Options?): Bitmap? {
        return try {
            gcFirst()
            BitmapFactoryInstrumentation.decodeFile(pathName, opts)
        } catch (e: Throwable) {
            // e.message can be null, so the log entry may carry only the throwable.
            Logger.error(e, e.message)
            null
        }
    }

    /**
     * @see BitmapFactory.decodeFileDescriptor
     */
    fun decodeFileDescriptor(
        fileDescriptor: FileDescriptor?,
        outPadding: Rect?,
        opts: BitmapFactory.Options?
    ): Bitmap? {
        return try {
            gcFirst()
            // The descriptor, padding rect and options are passed through unchanged, so a null
            // descriptor surfaces as a caught error or a null bitmap, never a thrown one.
            BitmapFactoryInstrumentation.decodeFileDescriptor(fileDescriptor, outPadding, opts)
        } catch (e: Throwable) {
            Logger.error(e, e.message)
            null
        }
    }

    /**
     * @see BitmapFactory.decodeResource
     */
    fun decodeResource(resources: Resources?, id: Int): Bitmap? {
        return try {
            gcFirst()
            BitmapFactoryInstrumentation.decodeResource(resources, id)
        } catch (e: Throwable) {
            Logger.error(e, e.message)
            null
        }
    }

    /**
     * @see BitmapFactory.decodeStream
     */
    fun decodeStream(stream: InputStream?): Bitmap? {
        return try {
            gcFirst()
            BitmapFactoryInstrumentation.decodeStream(stream)
        } catch (e: Throwable) {
            Logger.error(e, e.message)
            null
        }
    }

    /**
     * @see BitmapFactory.decodeStream
     */
    fun decodeStreamWithRect(
        `is`: InputStream?,
        outPadding: Rect?,
        opts: BitmapFactory.Options?
    ): Bitmap? {
        return try {
            gcFirst()
            // Unlike decodeStream above, this overload forwards the caller's padding rect and
            // decode options instead of decoding with defaults.
            BitmapFactoryInstrumentation.decodeStream(`is`, outPadding, opts)
        } catch (e: Throwable) {
            Logger.error(e, e.message)
            null
        }
    }
}
