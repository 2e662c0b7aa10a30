/*
 * Starts two named worker threads on first use and exposes them, along with the main looper, as
 * targets that run posted work with zero delay.
 */
package threading

import android.os.Handler
import android.os.Looper

// メインスレッドと専用ワーカースレッドへ処理を投入する
object ThreadHub {
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * initHandler must follow start, because the Handler needs the thread's Looper, which
     * getLooper waits for.
     */
    private val backgroundThread = WorkerThread("isadplayer-background").apply {
        start()
        initHandler()
    }
    private val callbackThread = WorkerThread("isadplayer-publisher-callbacks").apply {
        start()
        initHandler()
    }

    @JvmStatic
    fun getBackgroundLooper(): Looper {
        return backgroundThread.getLooper()
    }

    fun postToMain(action: Runnable) {
        mainHandler.postDelayed(action, 0)
    }

    fun postToBackground(action: Runnable) {
        backgroundThread.postTask(action, 0)
    }

    fun postToCallbacks(action: Runnable) {
        callbackThread.postTask(action, 0)
    }
}
