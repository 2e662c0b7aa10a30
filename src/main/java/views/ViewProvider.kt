/*
 * Lets a ViewComponent expose the Android View it holds, typed as T.
 */
package views

import android.view.View

interface ViewProvider<out T: View> : ViewComponent {
    /**
     * ViewComponent が保持するView
     */
    val view: T
}
