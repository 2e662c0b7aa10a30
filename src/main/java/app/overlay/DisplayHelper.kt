/*
 * Static wrappers that Java can call, each forwarding to the Context extension for density, dp
 * scaling or screen width.
 */
package app.overlay

import android.content.Context

object DisplayHelper {
    @JvmStatic
    fun dpToPx(context: Context, dpValue: Float): Float =
        context.scaleDp(dpValue)
    @JvmStatic
    fun getDensity(context: Context): Float =
        context.getDensity()
    @JvmStatic
    fun getScreenWidth(context: Context): Int =
        context.getScreenWidth()
}
