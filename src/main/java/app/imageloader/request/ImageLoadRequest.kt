/*
 * Pairs a URL with load settings; the secondary constructor builds those settings from individual
 * arguments, leaving the success and failure callbacks at their no-op defaults.
 */
package app.imageloader.request

import android.widget.ImageView
import androidx.annotation.DrawableRes
import java.lang.ref.WeakReference

class ImageLoadRequest(
    val url: String,
    val settings: ImageLoaderSettings
) {
    /**
     * The -1 resource values and true flags mirror the ImageLoaderSettings defaults.
     */
    constructor(
        url: String,
        imageViewWeakRef: WeakReference<ImageView>,
        @DrawableRes placeholderRes: Int = -1,
        @DrawableRes errorImageRes: Int = -1,
        useCache: Boolean = true,
        useAnimation: Boolean = true,
    ) : this(
        url,
        ImageLoaderSettings(
            imageViewWeakRef = imageViewWeakRef,
            placeholderRes = placeholderRes,
            errorImageRes = errorImageRes,
            useCache = useCache,
            useAnimation = useAnimation,
        )
    )
}
