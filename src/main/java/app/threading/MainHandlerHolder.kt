/*
 * Lazily creates one Handler bound to the main Looper on first access.
 */
package app.threading

import android.os.Handler
import android.os.Looper

object MainHandlerHolder {
    private val mainHandlerLazy = lazy(mode = LazyThreadSafetyMode.NONE) { Handler(Looper.getMainLooper()) }

    val mainHandler: Handler by mainHandlerLazy
}
