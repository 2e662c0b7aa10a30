package app.sizing

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.annotation.Px
import coil.size.Size
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * A [SizeResolver] that computes the size from the
 * width and height of [view].
 */
interface ViewSizeResolver<T : View> : SizeResolver {

    companion object {

        /**
         * Create a [SizeResolver] from [view].
         *
         * @param subtractPadding If true, [View.getPaddingLeft], [View.getPaddingTop], [View.getPaddingRight]
         * and [View.getPaddingBottom] will be subtracted from the [Size].
         */
        fun <T : View> create(view: T, subtractPadding: Boolean = true): ViewSizeResolver<T> {
            return RealViewSizeResolver(view, subtractPadding)
        }

    }

    /**
     * The view to read size from.
     *
     */
    val view: T

    /**
     * If true, [View.getPaddingLeft], [View.getPaddingTop], [View.getPaddingRight]
     * and [View.getPaddingBottom] will be subtracted from the [Size].
     *
     */
    val subtractPadding: Boolean

    /**
     * Computes one dimension of the view.
     *
     * @param param The size from the view's layout params, or -1 if there are none
     * @param viewSize The measured size of the view
     * @param paddingOffset The padding to subtract
     * @return A positive value, or -1 if the dimension cannot be computed yet
     *
     */
    @Px
    private fun computeDimension(
        @Px param: Int,
        @Px viewSize: Int,
        @Px paddingOffset: Int,
        isWidth: Boolean,
    ): Int {
        // Layout params win over the measured size. For example, a width of 300 with padding 20 +
        // 20 gives 260. MATCH_PARENT (-1) and WRAP_CONTENT (-2) always go negative here, so they
        // fall through to the measured size.
        val insetParam = param - paddingOffset
        if (insetParam > 0) return insetParam

        val insetViewSize = viewSize - paddingOffset
        // The measured size is 0 before the first layout pass, so it is only used once the view
        // has been laid out.
        if (insetViewSize > 0) return insetViewSize

        // Wrapped content falls back to the display size.
        if (param == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // The display fallback does not subtract padding.
            return view.context.resources.displayMetrics.run {
                if (isWidth) widthPixels else heightPixels
            }
        }

        // This is reached for MATCH_PARENT or missing params on an unmeasured view, and makes the
        // caller wait for a pre-draw pass.
        return -1
    }

    /**
     * Compute the width of the [view].
     *
     * @return A positive value, or -1
     *
     */
    private fun computeWidth(): Int {
        return computeDimension(
            param = view.layoutParams?.width ?: -1,
            viewSize = view.width,
            paddingOffset = when (subtractPadding) {
                true -> view.run { paddingLeft + paddingRight }
                false -> 0
            },
            isWidth = true
        )
    }

    private fun computeHeight(): Int {
        return computeDimension(
            param = view.layoutParams?.height ?: -1,
            viewSize = view.height,
            paddingOffset = when (subtractPadding) {
                true -> view.run { paddingTop + paddingBottom }
                false -> 0
            },
            isWidth = false
        )
    }

    /**
     * Try computing the width and height of the [view].
     *
     * @return [Size] or null if the width or height cannot be computed
     *
     */
    private fun computePixelSize(): Size? {
        // Height is never computed when the width is not yet positive.
        val width: Int = computeWidth()
            .takeIf { it > 0 } ?: return null
        val height: Int = computeHeight()
            .takeIf { it > 0 } ?: return null
        return Size(width, height)
    }

    private fun removeListener(
        observer: ViewTreeObserver,
        listener: ViewTreeObserver.OnPreDrawListener,
    ) {
        // An observer that is no longer alive cannot be used, so removal goes through the view's
        // current observer instead.
        if (observer.isAlive) observer.removeOnPreDrawListener(listener)
        else {
            view.viewTreeObserver.removeOnPreDrawListener(listener)
        }
    }

    /**
     * Suspend until the width and height have been measured for [view].
     * [ViewTreeObserver.addOnPreDrawListener] is used to suspend the size computation.
     *
     */
    override suspend fun size(): Size {
        // If both dimensions are already known, this returns without suspending or adding a
        // listener.
        return computePixelSize()
            ?: suspendCancellableCoroutine { continuation ->
                val viewTreeObserver = view.viewTreeObserver

                val listener = object : ViewTreeObserver.OnPreDrawListener {
                    private var resumed = false
                    override fun onPreDraw(): Boolean {
                        // Pre-draw passes where the size is still unknown leave the listener
                        // attached and keep waiting.
                        computePixelSize()
                            ?.let {
                                removeListener(
                                    observer = viewTreeObserver,
                                    listener = this
                                )
                                // The flag stops a second resume if onPreDraw runs again before
                                // removal takes effect.
                                if (!resumed) {
                                    resumed = true // must be called before resume.
                                    continuation.resume(it)
                                }
                            }
                        // Returning true lets the frame draw; the listener only observes.
                        return true
                    }
                }

                viewTreeObserver.addOnPreDrawListener(listener)
                // On cancellation the listener is removed so it doesn't stay attached to the view
                // tree.
                continuation.invokeOnCancellation {
                    removeListener(
                        observer = viewTreeObserver,
                        listener = listener
                    )
                }
            }
    }
}
