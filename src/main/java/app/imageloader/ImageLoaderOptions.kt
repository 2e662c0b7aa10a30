/*
 * Image loader behavior flags, each enabled unless overridden.
 */
package app.imageloader

data class ImageLoaderOptions(
    val addLastModifiedToFileCacheKey: Boolean = true,
    val launchInterceptorChainOnMainThread: Boolean = true,
    val networkObserverEnabled: Boolean = true,
)
