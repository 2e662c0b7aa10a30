/*
 * Shows the app rating prompt and records the user's answer in the shared system flags. The
 * positive button opens the Play Store page and sets the reviewed flag. The neutral button opens a
 * page in the in-app web view. The negative button or a cancel sets the remind-later flag.
 */
package review

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import app.dailyrecord2.WebUrls
import app.di.AppContainer
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.web.MyWebViewActivity

class RateDialog {
    companion object {

        /**
         * 評価ダイアログを表示
         */
        fun showRateDialog(activity: Activity): AlertDialog {
            val prefs = AppContainer.getInstance()
            val flags = prefs.systemFlags.get()
            // Set before the dialog is shown, so it counts as shown whatever the user does next.
            flags.isRatingShown = true
            return AlertDialog.Builder(activity)
                .setIcon(R.drawable.teltaria_app_icon4)
                .setTitle(R.string.rate_dialog_title)
                .setMessage(R.string.rate_dialog_message)
                .setPositiveButton(R.string.rate_dialog_ok) { _, _ ->
                    openStoreRating(activity)
                }
                .setNeutralButton(R.string.rate_dialog_cancel) { _, _ ->
                    openWebPage(activity)
                }
                .setNegativeButton(R.string.rate_dialog_no) { _, _ ->
                    onLaterClicked()
                }
                .setOnCancelListener {
                    onCancelled()
                }
                .show()
        }

        private fun openStoreRating(activity: Activity) {
            val storeUri = PlayStoreUrl.buildStoreUri(activity.packageName)
            val intent = Intent(Intent.ACTION_VIEW, storeUri)
            activity.startActivity(intent)
            // The rated flag is set only after startActivity returns, so a launch that throws is not
            // recorded as rated.
            AppContainer.getInstance().systemFlags.get().isReviewed = true
        }

        private fun openWebPage(activity: Activity) {
            val intent = Intent(activity, MyWebViewActivity::class.java)
            // Passes the path under the "url" extra; this choice changes no flag, so isReviewed
            // and isRemindLater stay as they were.
            val path = WebUrls.info3807Path
            intent.putExtra("url", path)
            activity.startActivity(intent)
        }

        private fun onLaterClicked() {
            // Both "later" and cancel set the remind-later flag, so the two outcomes can't be told apart
            // afterwards.
            AppContainer.getInstance().systemFlags.get().isRemindLater = true
        }

        private fun onCancelled() {
            AppContainer.getInstance().systemFlags.get().isRemindLater = true
        }
    }
}
