/*
 * Toggles an ad container between visible and GONE by the app-wide ad flag, and runs the caller's
 * display block only when ads are on.
 */
@file:JvmName("AdVisibilityHelper")

package app.ads

import android.view.View
import androidx.core.view.isVisible
import app.teltaria.util.ShareUtil

/**
 * 広告表示可能時にbannerViewをvisible化し、showAdBlockを実行する。
 * 広告非表示時はbannerViewをGONEに設定する。
 *
 * @param bannerView 広告バナーのContainer view。nullの場合は何もしない
 * @param showAdBlock 広告表示処理。bannerViewが渡される
 */
fun showAdIfEnabled(bannerView: View?, showAdBlock: (View) -> Unit) {
    if (bannerView == null) return
    // The flag is read on every call, so a later call can hide a container shown earlier.
    if (ShareUtil.isAdEnabled()) {
        bannerView.isVisible = true
        showAdBlock(bannerView)
    } else {
        bannerView.isVisible = false
    }
}
