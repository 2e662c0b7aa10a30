/*
 * Per-load image options; the view is held weakly, so the settings do not keep it alive, and
 * callbacks default to no-ops.
 */
package app.imageloader.request

import android.widget.ImageView
import androidx.annotation.DrawableRes
import java.lang.ref.WeakReference

data class ImageLoaderSettings(
    val imageViewWeakRef: WeakReference<ImageView>,
    @DrawableRes val placeholderRes: Int = -1,
    @DrawableRes val errorImageRes: Int = -1,
    val useCache: Boolean = true,
    val useAnimation: Boolean = true,
    val onResourceReady: () -> Unit = {},
    val onLoadFailed: () -> Unit = {},
) {
    companion object {
        /**
         * Builds settings with every other option at its default.
         */
        fun forImageView(imageView: ImageView): ImageLoaderSettings =
            ImageLoaderSettings(WeakReference(imageView))
    }
}
