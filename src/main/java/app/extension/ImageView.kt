/*
 * Loads a cached image file into an ImageView and frees the view's previous bitmap. loadImage
 * calls recycleImage first, so the old bitmap is released before the loader fills the view.
 */
package app.extension

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import app.bitmap.BitmapUtils
import app.di.AppContainer
import app.file.ImageCacheFile
import app.imageloader.request.ImageLoader
import app.imageloader.request.ImageLoaderSettings
import java.lang.ref.WeakReference

/**
 * Extension
 *
 * ImageViewに画像をセットする
 *
 * @param[imageLoader]
 * @param[imageCacheFile]
 *
 */
fun ImageView?.loadImage(
    imageLoader: ImageLoader = AppContainer.getInstance().imageRepository.get(),
    imageCacheFile: ImageCacheFile
) {
    var view = this
    // A null receiver does nothing.
    view ?: return
    view.recycleImage()

    val context = view.context
    val uri = imageCacheFile.getUri(context)
    // The loader holds only a weak reference, so a view that is gone can still be collected;
    // caching is off and an animation is used.
    imageLoader.loadWithSettings(
        url = uri.toString(),
        settings = ImageLoaderSettings(
            imageViewWeakRef = WeakReference<ImageView>(view),
            useCache = false,
            useAnimation = true
        )
    )
}

fun ImageView?.recycleImage() {
    var view = this
    view ?: return
    // bitmap解放
    if (view.drawable is BitmapDrawable) {
        BitmapUtils.recycleBitmap((view.drawable as BitmapDrawable).bitmap)
    }

    // 参照の解放
    view.setImageDrawable(null)
    view.setImageURI(null)

    System.gc()
}
