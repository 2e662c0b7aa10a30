/*
 * Contract for loading an image URL, taking a settings object, a prebuilt request, or a target
 * view with individual options.
 */
package app.imageloader.request

import android.widget.ImageView
import androidx.annotation.DrawableRes

interface ImageLoader {
    fun loadWithSettings(url: String, settings: ImageLoaderSettings)
    fun loadRequest(request: ImageLoadRequest)
    fun loadInto(
        url: String,
        target: ImageView,
        @DrawableRes placeholderRes: Int,
        @DrawableRes errorImageRes: Int,
        useCache: Boolean
    )
}
