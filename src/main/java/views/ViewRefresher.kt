/*
 * Extends ViewProvider with a refresh call for the view it holds.
 */
package views

import android.view.View
import androidx.annotation.MainThread

interface ViewRefresher<out T : View> : ViewProvider<T> {
    /**
     * Callers must invoke this on the main thread, where Android views are updated.
     */
    @MainThread
    fun refresh()
}
