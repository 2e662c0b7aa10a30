/*
 * Attaches a Handler to this HandlerThread once initHandler is called after start; postTask drops
 * any task posted before then.
 */
package threading

import android.os.Handler
import android.os.HandlerThread

class WorkerThread(name: String) : HandlerThread(name) {
    private var handler: Handler? = null

    fun initHandler() {
        handler = Handler(getLooper())
    }

    fun postTask(task: Runnable, delay: Long) {
        handler?.postDelayed(task, delay)
    }
}
