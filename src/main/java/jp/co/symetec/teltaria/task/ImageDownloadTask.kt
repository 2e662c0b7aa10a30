/*
 * Downloads a list of images into the app cache directory and reports whether at least one image
 * is available there. cacheKeys and urls are parallel lists read by the same index, and an entry
 * whose cache file already exists is skipped. The constructor registers the task with the
 * lifecycle held in the DI container, and ON_DESTROY sets destroyed, which stops further work and
 * suppresses the result. execute runs loadInBackground through an AsyncJob and then passes
 * hasDownloaded to finishCallback, while executeSync runs it on Dispatchers.IO and returns
 * hasDownloaded directly.
 */
package jp.co.symetec.teltaria.task

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import holder.DiHolder
import async.job.AsyncJob
import info.AuthInfo
import di.DIContainer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import util.AppInfo
import util.UrlChecker
import cache.CacheHelper
import io.Logger
import java.io.File

class ImageDownloadTask(
    context: Context,
    private var cacheKeys: List<String>? = null,
    private var urls: List<String>? = null,
    private val finishCallback: (hasDownloaded:Boolean) -> Unit = { _ ->
    }
) : LifecycleObserver {
    // Resolved once in init; every entry is read from or written to cacheDir under
    // CacheHelper().toCacheKey(cacheKey).
    private val cacheDir: File

    private var worker: AsyncJob? = null
    // Set to true by a cache hit or a finished download and never reset, so a second run keeps an
    // earlier true.
    private var hasDownloaded: Boolean = false
    private var destroyed = false

    private val diContainer: DIContainer by lazy {
        DIContainer()
    }

    init {
        cacheDir = CacheHelper().getCacheDir(context)


        val holder = diContainer.lifecycleHolder.get() as DiHolder
        val lifecycle = holder.lifecycle
        // With no lifecycle, or one already DESTROYED, the task starts destroyed: execute never
        // calls finishCallback and executeSync returns false.
        if (lifecycle != null && lifecycle.currentState != Lifecycle.State.DESTROYED) {
            lifecycle.addObserver(this)
        } else {
            destroyed = true
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroyParent() {
        destroyed = true
        Logger.debug("onDestroyParent " + hashCode())
    }

    // AsyncJobを使う場合
    fun execute() {
        worker = AsyncJob().apply {
            setExecuteCallback {
                if (!destroyed) {
                    loadInBackground()
                }
                true
            }
            // A destroyed task skips finishCallback, so the caller gets no callback at all rather
            // than a false result.
            setCompleteCallback {
                if (!destroyed) {
                    finishCallback(hasDownloaded)
                }
            }
        }
        worker!!.build().start()
    }

    // Coroutinesを使う場合
    suspend fun executeSync(): Boolean {
        return withContext(Dispatchers.IO) {
            if (!destroyed) {
                loadInBackground()
                hasDownloaded
            } else {
                false
            }
        }
    }

    private fun loadInBackground() {
        if (destroyed){
            Logger.debug("loadInBackground # start - destroyed "+ hashCode())
            return
        }

        var downloader = HttpDownloader()
        // The count comes from urls, so both lists must be non-null and cacheKeys must have at
        // least as many entries, or this throws.
        val nUrl = urls!!.size
        for (index in 0 until nUrl) {
            val cacheKey = cacheKeys!![index]
            val fileName =  CacheHelper().toCacheKey(cacheKey)
            Logger.info("[debug] "+fileName)
            Logger.info("[debug] "+urls!![index])
            // Only entries with a non-empty cache key can be served from the cache; the others
            // always go to download.
            if (!TextUtils.isEmpty(cacheKey) && File(cacheDir, fileName).exists()) {
                Logger.debug("loadInBackground # use cache "+ hashCode()+" -> "+fileName)
                hasDownloaded = true
                continue
            }

            var url = urls!![index]
            if (TextUtils.isEmpty(url)) {
                continue
            }

            // One downloader is reused for every entry, so it is reset and fully reconfigured on
            // each pass.
            downloader.reset()
            if (UrlChecker().isValid(url)) {
                // Only URLs that pass UrlChecker get the from-app parameter, the token header and
                // the cookie; for example "…/a.png" gets "?from-app=", and "…/a.png?w=1" gets
                // "&from-app=".
                if (!url.contains("from-app=")) {
                    val connector = if (url.contains("?")) "&" else "?"
                    url = url + connector + "from-app=" + AppInfo.fromAppParam()
                }
                downloader.setHeader("X-TELTARIA-TOKEN", (diContainer.authInfo.get() as AuthInfo).getToken())
                downloader.setCookie((diContainer.authInfo.get() as AuthInfo).getCookie())
            }
            downloader.setUrl(url)
            downloader.setTimeout(20000)
            downloader.setMethod("get")
            try {
                downloader.download(cacheDir, fileName)
                Logger.debug("loadInBackground # downloaded "+ hashCode()+" -> "+fileName)
                // Returns at once, leaving hasDownloaded unchanged for this entry and skipping
                // System.gc.
                if (destroyed) {
                    Logger.debug("loadInBackground # destroyed "+ hashCode())
                    return
                }
                hasDownloaded = true
            } catch (e: Exception) {
                Logger.error(e, "[ImageDownloadTask:Check1]" + e.message)
            }

        }

        System.gc()
    }
}
