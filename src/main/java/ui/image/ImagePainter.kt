/*
 * Provides a composable that creates and remembers one BalanceRatings holder per coroutine scope.
 * On every recomposition it refreshes the holder's request, loader, intro and inspection flag,
 * then chooses the painter to display. In preview, that painter is the request placeholder.
 * Without a crossfade transition, it is the current state's painter. Otherwise it is a crossfade
 * from the last loading painter to the success painter, which memory cache hits skip. Data that is
 * already a bitmap, vector or painter is rejected with IllegalArgumentException.
 */
@file:SuppressLint("ComposableNaming")

package ui.image

import android.annotation.SuppressLint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalInspectionMode
import app.loader.ImageLoader
import app.sizing.Scale
import app.source.DataSource
import app.threading.DrawablePainter
import app.transition.CrossfadeTransition
import imageload.ErrorResult
import imageload.ImageRequest
import imageload.ImageResult
import imageload.SuccessResult
import kotlinx.coroutines.Dispatchers

@Composable
fun rememberImagePainter(
        request: ImageRequest,
        imageLoader: ImageLoader,
        intro: BalanceRatings.IntroImage = BalanceRatings.IntroImage.None
): BalanceRatings {
    checkSupportedData(request.data)
    // require throws IllegalArgumentException when a target is set.
    require(request.target == null) { "request.target must be null." }
    // The scope dispatches on Main.immediate, so work already on the main thread runs without
    // being re-posted.
    val scope = rememberCoroutineScope { Dispatchers.Main.immediate }
    // Keyed only on scope, so the same holder survives recompositions; its fields are reassigned
    // just below instead.
    val reClient = remember(scope) { BalanceRatings(scope, request, imageLoader) }
    reClient.run {
        this.request = request
        this.imageLoader = imageLoader
        this.intro = intro
        // LocalInspectionMode is true when rendering in preview tooling.
        inspectionMode = LocalInspectionMode.current
    }

    reClient.updatePainter(request = request, imageLoader = imageLoader)
    return reClient
}

/**
 * Returns the data unchanged. Each rejected type throws through unsupportedType before reaching
 * the return.
 */
private fun checkSupportedData(data: Any?): Any? {
    if (data is ImageBitmap) unsupportedType(ImageBitmap::class.java.simpleName)
    if (data is ImageVector) unsupportedType(ImageVector::class.java.simpleName)
    if (data is Painter) unsupportedType(Painter::class.java.simpleName)
    return data
}

@Composable
private fun BalanceRatings.updatePainter(request: ImageRequest, imageLoader: ImageLoader){
    // Only the placeholder drawable is converted; the painter becomes null when the request has
    // none.
    if (inspectionMode) {
        this.painter = request.placeholder?.asPainter()
        return
    }
    val state = state
    // Recomputed only when the state object changes, not on every recomposition.
    val painter = remember(state) { state.painter }
    // The request's own transition takes precedence over the loader's default one.
    val transition = request.defined.transition ?: imageLoader.request.transition
    if (transition !is CrossfadeTransition) {
        this.painter = painter
        return
    }
    // Keeps the painter shown while loading so a crossfade can start from it.
    val previousPainterHolder = remember(request) { ValueHolder<Painter?>(null) }
    // Records the loading painter as the crossfade start. The holder resets to null whenever the
    // request changes.
    if (state is BalanceRatings.State.Loading) {
        previousPainterHolder.value = state.painter
    }
    // Results from the memory cache are shown directly without a crossfade. The last argument is
    // true only when the metadata reports the placeholder was not cached.
    this.painter = if (state is BalanceRatings.State.Success && state.result.metadata.dataSource != DataSource.MEMORY_CACHE) {
        val previous = previousPainterHolder.value
        val current = painter
        // Falls back to Scale.FIT when the request defines no scale.
        val scale = request.defined.scale ?: Scale.FIT
        crossfadePainter(
                state,
                previous,
                current,
                scale,
                transition.durationMillis,
                !state.result.metadata.isPlaceholderCached
        )
    } else {
        painter
    }
}

/**
 * Bitmaps and colors get dedicated painters. Any other drawable is wrapped after mutate(), so its
 * state is not shared with other users of the same drawable.
 */
private fun Drawable.asPainter(): Painter = when (this) {
    is BitmapDrawable -> BitmapPainter(bitmap.asImageBitmap())
    is ColorDrawable -> ColorPainter(Color(color))
    else -> DrawablePainter(mutate())
}

/**
 * An error result may have no drawable, in which case the Error state carries a null painter.
 */
private fun ImageResult.toPainterState(): BalanceRatings.State = when (this) {
    is SuccessResult -> BalanceRatings.State.Success(drawable.asPainter(), this)
    is ErrorResult -> BalanceRatings.State.Error(drawable?.asPainter(), this)
}

/**
 * The Nothing return type tells the compiler that control never continues past a call.
 */
private fun unsupportedType(type: String): Nothing {
    throw IllegalArgumentException(
            "Unsupported type: $type. If you wish to display this $type, " +
                    "use androidx.compose.foundation.Image."
    )
}
