/*
 * Loads remote images into ImageViews through Glide, either one at a time from a queue
 * (loadRequest, loadInto) or directly with caller callbacks (loadWithSettings). Queued requests
 * wait in pendingRequests, and only the one in currentRequest is running; Glide's success or
 * failure callback clears it and starts the next. Both paths build the Glide request the same way:
 * pick the cache strategy, maybe wipe the cache and re-key the request, then add the transition,
 * placeholder and error image. The last wipe time is kept in AppPrefs, so the age check holds
 * across launches.
 */
package app.image

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import app.data.AppPrefs
import app.di.AppContainer
import app.imageloader.request.ImageLoadRequest
import app.imageloader.request.ImageLoader
import app.imageloader.request.ImageLoaderSettings
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.signature.ObjectKey
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GlideImageRepository(
    private val systemFlags: AppPrefs,
    private val lifecycleScope: CoroutineScope
) : ImageLoader {

    private val pendingRequests: MutableList<ImageLoadRequest> = mutableListOf()
    private var currentRequest: ImageLoadRequest? = null

    companion object {
        /**
         * Non-production builds expire cached images after 10 seconds. Production builds wait 7
         * days: 7 × 24 × 3,600 × 1,000 = 604,800,000 ms, which fits in an Int.
         */
        fun cacheDurationMillis(): Int = if (!AppContainer.getInstance().appFlavor.get().isProduction) 10_000 else 7 * 24 * 3_600 * 1_000
    }


    /**
     * Example in non-production: if the last wipe was 15,000 ms ago, 15,000 > 10,000, so both
     * caches are cleared and the stored date becomes now. At 8,000 ms the request is returned
     * unchanged.
     */
    private suspend fun clearCacheIfNeed(request: RequestBuilder<Drawable>, context: Context): RequestBuilder<Drawable> {
        val nowMillis = System.currentTimeMillis()
        val lastCleared = systemFlags.getImageCacheDate()

        if (nowMillis - lastCleared > cacheDurationMillis()) {
            clearDiskCache(context)

            // A signature of the current time gives the request a new cache key, so entries cached
            // under the old key are not reused for it.
            val updatedRequest = request.apply(
                RequestOptions().signature(ObjectKey(System.currentTimeMillis()))
            )

            systemFlags.setImageCacheDate(nowMillis)

            return updatedRequest
        }

        return request
    }

    private suspend fun clearDiskCache(context: Context) {
        // Glide requires clearDiskCache to run off the main thread and clearMemory to run on it,
        // hence the two dispatchers.
        withContext(Dispatchers.IO) {
            Glide.get(context).clearDiskCache()
        }
        withContext(Dispatchers.Main) {
            Glide.get(context).clearMemory()
        }
    }


    private fun finishCurrentRequest() {
        currentRequest = null
        executeQueue()
    }

    private fun executeQueue() {
        lifecycleScope.launch {
            // The busy check runs inside the launched coroutine, so a request added while another
            // is loading just waits until finishCurrentRequest calls back here.
            if (currentRequest != null || pendingRequests.isEmpty()) return@launch

            currentRequest = pendingRequests[0]
            pendingRequests.removeAt(0)

            val request = currentRequest!!
            val settings = request.settings
            // If the view has already been garbage-collected, the request is dropped and the queue
            // moves on, so one dead view cannot stall the requests behind it.
            val imageView = settings.imageViewWeakRef.get() ?: run {
                finishCurrentRequest()
                return@launch
            }

            // Cancels any earlier Glide load still bound to this view, so an older image cannot
            // land after the new one.
            Glide.with(imageView.context).clear(imageView)

            val requestBuilder = Glide.with(imageView.context)
                .load(request.url)
                .addListener(object : com.bumptech.glide.request.RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // A failure also releases the queue. Returning false lets Glide show the
                        // error drawable.
                        finishCurrentRequest()
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        finishCurrentRequest()
                        return false // false — картинка будет показана
                    }
                })

            // Cache and placeholder options are applied after addListener, so the queue listener
            // stays on the final request.
            val requestWithCache = clearCacheIfNeed(applyDiskCacheStrategy(requestBuilder, settings), imageView.context)

            applyPlaceholder(requestWithCache, settings).into(imageView)
        }
    }

    private fun applyPlaceholder(request: RequestBuilder<Drawable>, settings: ImageLoaderSettings): RequestBuilder<Drawable> {
        // Cross-fade is used only when the settings ask for animation; otherwise Glide's default
        // transition applies.
        val transitionRequest = if (settings.useAnimation) {
            request.transition(DrawableTransitionOptions.withCrossFade(DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()))
        } else {
            request
        }

        return transitionRequest
            .placeholder(settings.placeholderRes)
            .error(settings.errorImageRes)
    }

    private fun applyDiskCacheStrategy(request: RequestBuilder<Drawable>, settings: ImageLoaderSettings): RequestBuilder<Drawable> {
        return if (settings.useCache) {
            request.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        } else {
            // With caching off, the image neither touches disk nor is served from memory, so every
            // load fetches it again.
            request.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
        }
    }

    /**
     * Bypasses the queue: this load starts at once, even while a queued request is running.
     */
    override fun loadWithSettings(url: String, settings: ImageLoaderSettings) {
        val imageView = settings.imageViewWeakRef.get() ?: return

        lifecycleScope.launch {
            val requestBuilder = Glide.with(imageView.context).load(Uri.parse(url))
            val requestWithCache = clearCacheIfNeed(applyDiskCacheStrategy(requestBuilder, settings), imageView.context)
            val updatedRequest = applyListener(applyPlaceholder(requestWithCache, settings), settings)
            updatedRequest.into(imageView)
        }
    }

    private fun applyListener(request: RequestBuilder<Drawable>, settings: ImageLoaderSettings): RequestBuilder<Drawable> {
        // listener replaces any listeners set earlier on this builder, and forwards only the
        // outcome to the caller's callbacks.
        return request.listener(object : com.bumptech.glide.request.RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                settings.onLoadFailed.invoke()
                return false
            }

            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                settings.onResourceReady.invoke()
                return false
            }
        })
    }

    override fun loadRequest(request: ImageLoadRequest) {
        // Requests run in the order they were added, since executeQueue always takes index 0.
        pendingRequests.add(request)
        executeQueue()
    }

    override fun loadInto(url: String, imageView: ImageView, placeholderRes: Int, errorImageRes: Int, useCache: Boolean) {
        // The view is held weakly, so a request still waiting in the queue does not keep a
        // destroyed view alive.
        val loadRequest = ImageLoadRequest(
            url = url,
            imageViewWeakRef = WeakReference(imageView),
            placeholderRes = placeholderRes,
            errorImageRes = errorImageRes,
            useCache = useCache
        )
        loadRequest(loadRequest)
    }
}
