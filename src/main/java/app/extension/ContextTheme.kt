/*
 * Wraps a Context in a ContextThemeWrapper so views inflated from it use a given style, including
 * a light alert dialog style.
 */
package app.extension

import android.content.Context
import androidx.annotation.StyleRes
import androidx.appcompat.view.ContextThemeWrapper
import jp.co.symetec.teltaria.R

fun Context.wrapWithStyle(@StyleRes style: Int): ContextThemeWrapper = ContextThemeWrapper(this, style)

fun Context.wrapWithAlertDialogStyle(): ContextThemeWrapper {
    return wrapWithStyle(R.style.AlertDialogStyleLight)
}
