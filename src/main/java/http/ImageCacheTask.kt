/*
 * Downloads images into a cache directory, skipping any already present, and records whether at
 * least one entry was downloaded or found in the cache. The task observes the lifecycle of the
 * current UI delegate, and a destroyed owner stops further work and suppresses the callback.
 * startAsync runs the loader through a CoroutineTask and reports via finishCallback, while
 * executeSync runs it on the IO dispatcher and returns the same flag. Both paths share the
 * destroyed and succeeded fields.
 */
package http

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.config.AppConfig
import app.api2.BaseUrlChecker
import app.coroutine.CoroutineTask
import app.di.AppContainer
import app.file.CacheFileHelper
import io.Logger
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * keys and urls are parallel lists: urls[i] is cached under a name derived from keys[i], so keys
 * needs at least as many entries as urls.
 */
class ImageCacheTask(
        context: Context,
        private var keys: List<String>? = null,
        private var urls: List<String>? = null,
        private val finishCallback: (Boolean) -> Unit = {}
) : LifecycleObserver {
    // Only ever set to true, so a single successful entry makes the whole run count as succeeded
    // despite other failures.
    private var succeeded = false
    private val cacheDir: File = CacheFileHelper().getCacheDirectory(context)
    private var task: CoroutineTask.Builder? = null
    private val store by lazy { AppContainer() }
    private var destroyed = false

    init {
        // Stop work once the hosting screen is gone
        val loadingView = store.uiDelegate.get()
        // The UI delegate must hold a view here, since the `!!` throws a NullPointerException
        // otherwise.
        val lifecycle = loadingView!!.lifecycle
        if (lifecycle == null || lifecycle.currentState == Lifecycle.State.DESTROYED) {
            destroyed = true
        } else {
            lifecycle.addObserver(this)
        }
    }

    // Only flips the flag, so a download in progress finishes before loadImages notices and stops.
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroyParent() {
        destroyed = true
        Logger.info("onDestroyParent " + hashCode())
    }

    fun startAsync() {
        task = CoroutineTask.Builder().run {

            // The condition lambda does the loading itself and always returns true.
            condition = {
                if (!destroyed) {
                    loadImages()
                }
                true
            }

            onFinish = {
                if (!destroyed) {
                    finishCallback(succeeded)
                }
            }
            this
        }

        task!!.build().launch()
    }

    suspend fun executeSync(): Boolean {
        // If the owner is already destroyed, this returns false without any request.
        return withContext(Dispatchers.IO) {
            if (!destroyed) {
                loadImages()
            } else {
                return@withContext false
            }

            return@withContext succeeded
        }
    }

    private fun loadImages() {
        if (destroyed) {
            Logger.info("loadInBackground # start - destroyed " + hashCode())
            return
        }

        val httpClient = HttpClient()
        for (i in urls!!.indices) {
            val key = keys!![i]
            // The same derived name serves both the cache existence check and the download target.
            val name = with(CacheFileHelper()) { key.toDotSuffix() }
            Logger.debug("[debug] $name")
            val url = urls!![i]
            Logger.debug("[debug] $url")
            // A non-empty key with an existing file uses the cache; an empty key always forces a
            // download.
            if (TextUtils.isEmpty(key) || !File(cacheDir, name).exists()) {
                var requestUrl = urls!![i]
                if (!TextUtils.isEmpty(requestUrl)) {
                    // One client is reused for every URL, so it is reset before each request is
                    // configured.
                    httpClient.reset()
                    val baseUrlChecker = BaseUrlChecker()
                    // Requests to the app's own server are tagged and authenticated
                    if (baseUrlChecker.isBaseUrl(requestUrl)) {
                        // The tag is added once, e.g. "/a.png" becomes "/a.png?from-app=<version>"
                        // and "/a.png?x=1" becomes "/a.png?x=1&from-app=<version>".
                        if (!requestUrl.contains("from-app=")) {
                            requestUrl += if (requestUrl.contains("?")) {
                                "&"
                            } else {
                                "?"
                            }
                            requestUrl += "from-app=${AppConfig.getApiVersion()}"
                        }
                        httpClient.addHeader("X-TELTARIA-TOKEN", store.sessionToken.get().authToken)
                        httpClient.setUserToken(store.sessionToken.get().userToken)
                    }

                    httpClient.setUrl(requestUrl)
                    httpClient.setMethod("get")
                    try {
                        httpClient.downloadFile(cacheDir, name)
                        // A failure recorded in the result is rethrown, so it is logged below and
                        // succeeded stays unchanged.
                        httpClient.result?.exception?.let { throw it }
                        Logger.info("loadInBackground # downloaded " + hashCode() + " -> " + name)

                        // Returning here skips the remaining URLs and the System.gc call.
                        if (destroyed) {
                            Logger.info("loadInBackground # destroyed " + hashCode())
                            return
                        } else {
                            succeeded = true
                        }
                    } catch (e: Exception) {
                        // A failed URL is only logged, and the loop moves on to the next one.
                        Logger.error(e, "[ImageDownloadTask:Check1]" + e.message)
                    }
                }
            } else {
                Logger.info("loadInBackground # use cache " + hashCode() + " -> $name")
                succeeded = true
            }
        }
        System.gc()
    }
}
