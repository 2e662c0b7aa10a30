/*
 * Data binding adapters for a view's background, layout width and text colour. Under this JvmName,
 * Java sees them as static methods of ViewBindingHelpersKt.
 */
@file:JvmName("ViewBindingHelpersKt")

package app.overlay

import android.view.View
import android.widget.TextView
import androidx.annotation.Nullable
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter

@BindingAdapter("bgResource")
fun View.setBgResource(
    @Nullable resId: Int
) {
    setBackgroundResource(resId)
}

@BindingAdapter("layout_width_pixcel")
fun View.setLayoutWidthPixel(width: Int) {
    this.layoutParams.apply {
        // This return leaves setLayoutWidthPixel itself, because apply is inline, so a matching
        // width skips the layout request.
        if (this.width == width) return

        this.width = width
        // Assigning the same params object back makes the view request a new layout with the new
        // width.
        layoutParams = this
    }
}

@BindingAdapter("txtColorRes")
fun TextView.setTextColorRes(
    @Nullable textColorResource: Int
) {
    // A resource of 0 keeps the current text colour.
    if (textColorResource == 0) return
    setTextColor(ContextCompat.getColor(this.context, textColorResource))
}
