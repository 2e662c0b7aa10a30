/*
 * Loads an image URL into this ImageView through the image repository, with placeholder and error
 * drawables and an optional cross-fade.
 */
package app.ui

import android.widget.ImageView
import androidx.annotation.DrawableRes
import app.di.AppContainer

fun ImageView.loadImage(
    url: String,
    @DrawableRes placeholderRes: Int,
    @DrawableRes errorRes: Int,
    crossFade: Boolean = true,
) {
    AppContainer().imageRepository.get().loadInto(url, this, placeholderRes, errorRes, crossFade)
}
