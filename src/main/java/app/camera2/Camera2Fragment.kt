/*
 * Supports Camera2 photo capture in Camera2Fragment by turning callback-based camera APIs into
 * coroutine continuations. The device and session callbacks resume with the opened object or fail
 * with a logged RuntimeException. ImageAvailableListener queues each new image, and matchingImage
 * then drains that queue until it finds the frame for the capture result, clears the rest and
 * resumes the capture continuation. CaptureTimeoutRunnable fails that same continuation if it is
 * not removed first. capturePipeline awaits the result, writes the image and its EXIF orientation,
 * and publishes the file on the main thread, while the small provider classes adapt lambdas for
 * LiveData and lazy ViewModel creation.
 */
package app.camera2

import android.graphics.ImageFormat
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.TotalCaptureResult
import android.media.Image
import android.media.ImageReader
import android.os.Build
import android.view.View
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.camera2.Camera2Fragment.Companion.CaptureResult
import io.Logger
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeoutException
import kotlin.Lazy
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.jvm.internal.FunctionAdapter
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * matchingImage removes this from fragment.handler once a matching image arrives, so it only runs
 * when none came first, and then it fails the capture continuation with the given exception.
 */
internal class CaptureTimeoutRunnable(
    private val continuation: Continuation<CaptureResult>,
    private val exception: TimeoutException,
) : Runnable {
    override fun run() {
        continuation.resumeWithException(exception)
    }
}

internal class SessionStateCallback(
    private val continuation: Continuation<CameraCaptureSession>,
    private val device: CameraDevice,
) : CameraCaptureSession.StateCallback() {
    /**
     * The failure is logged and passed to the awaiting coroutine as a RuntimeException naming the
     * device id, so the coroutine throws instead of waiting forever.
     */
    override fun onConfigureFailed(session: CameraCaptureSession) =
        RuntimeException("Camera ${device.id} session configuration failed").let { exception ->
            Logger.error(exception.message, exception)
            continuation.resumeWithException(exception)
        }

    override fun onConfigured(session: CameraCaptureSession) = continuation.resume(value = session)
}

internal class ImageAvailableListener(
    private val queue: ArrayBlockingQueue<Image>,
) : ImageReader.OnImageAvailableListener {
    override fun onImageAvailable(reader: ImageReader) {
        // The acquired image stays open until matchingImage either closes it or hands it on inside
        // CaptureResult.
        val image = reader.acquireNextImage()
        Logger.debug("Image available in queue: ${image.timestamp}")
        // ArrayBlockingQueue.add throws IllegalStateException when the bounded queue is full,
        // rather than blocking.
        queue.add(image)
    }
}

internal object OrientationLogger : Function1<Int?, Unit> {
    override fun invoke(p1: Int?) {
        Logger.debug("Orientation changed: $p1")
    }
}

/**
 * onOpened resumes with the device and onError fails the continuation, while onDisconnected only
 * logs and notifies fragment.callback.
 */
internal class CameraDeviceCallback(
    private val continuation: CancellableContinuation<CameraDevice>,
    private val cameraId: String,
    private val fragment: Camera2Fragment,
) : CameraDevice.StateCallback() {
    override fun onDisconnected(device: CameraDevice) =
        Logger.warn("Camera $cameraId has been disconnected")
            .also { fragment.callback.onDisconnected() }

    override fun onError(device: CameraDevice, error: Int) {
        // For example, ERROR_CAMERA_IN_USE becomes "Camera in use" and any unlisted code becomes
        // "Unknown".
        val errorMessage = when (error) {
            CameraDevice.StateCallback.ERROR_CAMERA_IN_USE -> "Camera in use"
            CameraDevice.StateCallback.ERROR_MAX_CAMERAS_IN_USE -> "Maximum cameras in use"
            CameraDevice.StateCallback.ERROR_CAMERA_DEVICE -> "Fatal (device)"
            CameraDevice.StateCallback.ERROR_CAMERA_SERVICE -> "Fatal (service)"
            CameraDevice.StateCallback.ERROR_CAMERA_DISABLED -> "Device policy"
            else -> "Unknown"
        }

        RuntimeException("Camera $cameraId error: ($error) $errorMessage").let { exception ->
            Logger.error(exception.message, exception)
            // The isActive check skips resuming a continuation that was already resumed or
            // cancelled, because onError can still arrive after onOpened.
            if (continuation.isActive) continuation.resumeWithException(exception)
        }
    }

    override fun onOpened(device: CameraDevice) = continuation.resume(value = device)
}

/**
 * Equality and hashing go through the wrapped function, so two wrappers around the same lambda
 * compare equal as observers.
 */
internal class LiveDataObserverWrapper(private val function: Function1<*, Unit>) : Observer<Any?>, FunctionAdapter {
    override val functionDelegate: Function<*>
        get() = function

    override fun onChanged(value: Any?) {
        (function as Function1<Any?, Unit>).invoke(value)
    }

    override fun equals(other: Any?) =
        when {
            other !is Observer<*> || other !is FunctionAdapter -> false
            else -> functionDelegate == other.functionDelegate
        }

    override fun hashCode() = functionDelegate.hashCode()
}

internal class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke() = fragment
}

internal class ViewModelOwnerProvider(private val provider: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    override fun invoke() = provider()
}

internal class ViewModelStoreProvider(private val owner: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke() = owner.value.viewModelStore
}

internal class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val owner: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    /**
     * Falls back in order: the explicit producer, then the owner's default extras if it has any,
     * else CreationExtras.Empty.
     */
    override fun invoke() =
        extrasProducer?.invoke()
            ?: (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
}

internal class ViewModelFactoryProvider(
    private val fragment: Fragment,
    private val owner: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelProvider.Factory {
    /**
     * Uses the owner's default factory when it supplies one, otherwise the fragment's own.
     */
    override fun invoke() =
        (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
}

/**
 * Suspends until the capture result arrives, then saves it, tags the orientation and hands the
 * file to the view model; the view is re-enabled only at the end of this path.
 */
private suspend fun CoroutineScope.capturePipeline(fragment: Camera2Fragment, view: View) {
    val result = fragment.awaitCaptureResult()
    Logger.debug("Result received: $result")

    // Save the result to disk
    val imageCacheFile = fragment.callback.imageCacheFile.apply {
        // The cache file's gallery entry is removed before the new image is written into it.
        deleteFromGallery(fragment.requireContext())
    }

    fragment.saveImage(imageCacheFile, result)

    // Save metadata fields
    val exif = imageCacheFile.getExif(fragment.requireContext())
    // The orientation computed in matchingImage is stored as the EXIF tag, and saveAttributes runs
    // before updateExif.
    exif.setAttribute(ExifInterface.TAG_ORIENTATION, result.orientation.toString())
    exif.saveAttributes()
    imageCacheFile.updateExif(fragment.requireContext())
    Logger.debug("EXIF metadata saved: ${imageCacheFile.getFile(fragment.requireContext()).absolutePath}")

    // Display the photo taken to user
    launch(Dispatchers.Main) {
        view.isEnabled = true
        fragment.viewModel.setImageFile(imageCacheFile)
    }
}

/**
 * queue.take blocks the calling thread until an image arrives, and the function returns only after
 * resuming the continuation with a matching image.
 */
private fun matchingImage(
    queue: ArrayBlockingQueue<Image>,
    timestamp: Long?,
    fragment: Camera2Fragment,
    timeoutRunnable: Runnable,
    reader: ImageReader,
    continuation: Continuation<CaptureResult>,
    totalResult: TotalCaptureResult,
) {
    // Stops dequeuing once the matching image has resumed the continuation
    while (true) {
        // Dequeue images while timestamps don't match; depth JPEG images are accepted as they are
        val image = queue.take()
        // On API 29 and above, a non-depth-JPEG image with a different timestamp is skipped, and a
        // null timestamp matches none. For example, with capture timestamp 1000 and queued images
        // 900 then 1000, image 900 is closed and 1000 is used. Below API 29 the first image is
        // accepted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
            image.format != ImageFormat.DEPTH_JPEG &&
            image.timestamp != timestamp
        ) {
            // Closing a skipped image releases its buffer back to the reader, which holds only a
            // limited number of open images.
            image.close()
            continue
        }

        Logger.debug("Matching image dequeued: ${image.timestamp}")

        // Unset the image reader listener
        fragment.handler?.removeCallbacks(timeoutRunnable)
        reader.setOnImageAvailableListener(null, null)

        // Clear the queue of images, if there are left
        while (queue.size > 0) {
            queue.take().close()
        }

        // Compute EXIF orientation metadata
        val rotation = fragment.relativeOrientation.value ?: 0
        val mirrored = fragment.cameraCharacteristics(fragment.cameraId).get(CameraCharacteristics.LENS_FACING) ==
            CameraCharacteristics.LENS_FACING_FRONT
        val exifOrientation = computeExifOrientation(rotation, mirrored)

        continuation.resume(value = CaptureResult(image, totalResult, exifOrientation, reader.imageFormat))
        return
    }
}
