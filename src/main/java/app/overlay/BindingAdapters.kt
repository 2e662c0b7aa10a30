/*
 * Data binding adapters that map layout attributes to view setters, mostly by delegating to
 * extension helpers such as setBgResource, setTextColorRes, loadImage and setOnSafeClickListener.
 * The image adapters treat a zero resource or an empty URL as a request to clear the image rather
 * than to load one.
 */
package app.overlay

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.databinding.BindingAdapter
import app.ui.loadImage
import app.ui.setOnSafeClickListener

// region Reusable BindingAdapters

object BindingAdapters {

    @BindingAdapter("backgroundResource")
    @JvmStatic
    fun View.setBackgroundResource(resource: Int) {
        setBgResource(resource)
    }

    @BindingAdapter("imageResource")
    @JvmStatic
    fun ImageView.setImageResource(resource: Int) {
        // Resource id 0 is not a valid drawable, so it clears the image instead of being passed
        // on.
        if (resource == 0) {
            setImageDrawable(null)
        } else {
            // This call resolves to the ImageView member function, not back to this adapter,
            // because member functions win over extensions.
            setImageResource(resource)
        }
    }

    /**
     * requireAll defaults to true, so a layout must set all four attributes for this adapter to
     * match.
     */
    @BindingAdapter(
        value = ["imageUrl", "placeholder", "errorImage", "useCache"]
    )
    @JvmStatic
    fun ImageView.setImageUrl(
        imageUrl: String?,
        @DrawableRes placeholder: Int,
        @DrawableRes errorImage: Int,
        useCache: Boolean
    ) {
        // TextUtils.isEmpty is true for both null and empty strings, so the non-null assertion
        // below cannot fail.
        if (TextUtils.isEmpty(imageUrl)) {
            setImageDrawable(null)
        } else {
            loadImage(imageUrl!!, placeholder, errorImage, useCache)
        }
    }

    @BindingAdapter("onSafeClick")
    @JvmStatic
    fun View.setOnSafeClick(listener: View.OnClickListener) {
        setOnSafeClickListener(listener)
    }

    @BindingAdapter("textColorResource")
    @JvmStatic
    fun TextView.setTextColorResource(@ColorRes textColorResource: Int) {
        setTextColorRes(textColorResource)
    }

    @BindingAdapter("visibility")
    @JvmStatic
    fun View.setVisibility(visibility: Int) {
        // The assignment resolves to the View member setter, not to this adapter, so it does not
        // recurse.
        if (this.visibility != visibility) {
            this.visibility = visibility
        }
    }
}

// endregion
