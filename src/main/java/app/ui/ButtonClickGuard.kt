/*
 * Throttles clicks and takes snapshots of views. setOnSafeClickListener wraps a listener so each
 * click first asks one shared guard, built once by getOrCreateGlobal through createGuard, whether
 * its interval has elapsed; otherwise the click is only logged. Because the guard is shared, a
 * click on any view can swallow another view's click within the interval. captureBitmap sizes a
 * view when needed and draws it into a new bitmap.
 */
package app.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.view.View
import app.bitmap.BitmapUtils
import app.di.AppContainer
import app.fps.HighFrequencyEventThinning
import app.interval.ThrottleInterval
import io.Logger
import kotlinx.coroutines.CoroutineScope

/**
 * Guard with a throttle interval of 200, by default on the front activity's scope.
 */
fun createGuard(
    coroutineScope: CoroutineScope = AppContainer.getInstance().coroutineDelegate.get().activityScope
) = HighFrequencyEventThinning(ThrottleInterval.of(200L), coroutineScope)

/**
 * The shared guard keeps whichever activity scope was current when it was first created.
 */
private var globalInstance: HighFrequencyEventThinning? = null

val globalClickGuard: HighFrequencyEventThinning get() = getOrCreateGlobal()

fun View.captureBitmap(measureSpec: Int = 0, config: Bitmap.Config = preferredConfig): Bitmap? {

    // Measure with the provided measure spec and layout the view with the raw measured width
    // and height
    if (measuredHeight == 0) measure(measureSpec, measureSpec)
    // Both steps run only when no size exists yet; a spec of 0 means UNSPECIFIED mode.
    if (height == 0) layout(0, 0, measuredWidth, measuredHeight)

    val bitmap = BitmapUtils.createBitmap(measuredWidth, measuredHeight, config)
    bitmap ?: return null

    val canvas = Canvas(bitmap)
    draw(canvas)
    return bitmap
}

/**
 * ARGB_8888 from Android Q on, else ARGB_4444.
 */
val View.preferredConfig: Bitmap.Config
    get() =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) Bitmap.Config.ARGB_8888 else Bitmap.Config.ARGB_4444

/** 画面共通のクリック間引きインスタンスを初回のみ生成する */
private fun getOrCreateGlobal(): HighFrequencyEventThinning {
    if (globalInstance == null) {
        Logger.info("globalButtonClick : global instance created")
        globalInstance = createGuard()
    }
    return globalInstance!!
}

fun View.setOnSafeClickListener(listener: View.OnClickListener?) {
    // A null listener clears the existing one instead of being wrapped.
    if (listener == null) {
        this.setOnClickListener(null)
        return
    }
    this.setOnClickListener(object : View.OnClickListener {
        private val delegate: View.OnClickListener = listener

        override fun onClick(v: View) {
            if (!globalClickGuard.isIntervalElapsed()) {
                Logger.info("globalButtonClick : false(setOnSafeClickListener)")
            } else {
                delegate.onClick(v)
            }
        }
    })
}
