/*
 * Puts a custom view inside a Snackbar's own layout.
 */
package app.extension

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import com.google.android.material.snackbar.Snackbar

/**
 * snackbarに任意のViewを追加する
 *
 * @param[view] 追加したいview
 * @return 自身(Snackbar)
 */
fun Snackbar.addViewToSnackbar(view: View): Snackbar {
    // If the Snackbar view is not a ViewGroup, the Snackbar is returned unchanged.
    val layout = this.view as? ViewGroup ?: return this
    // Zero padding and a transparent background let the added view make up the visible content.
    layout.setPadding(0, 0, 0, 0)
    layout.setBackgroundColor(Color.TRANSPARENT)
    layout.addView(view)
    return this
}
