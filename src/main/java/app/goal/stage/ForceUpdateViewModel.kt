/*
 * Decides whether the remotely configured update notice must be shown, and shows it as a dialog
 * that sends the user to the update link. isUpdateRequired and showUpdateDialog share the
 * shown-today flag in AppPrefs. The dialog sets that flag and the check reads it, so a cancelable
 * notice is skipped once it has been shown that day.
 */
package app.goal.stage

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.data.AppPrefs
import app.di.AppContainer
import app.remoteconfig.ForceUpdateParamsFlag
import com.evrerix.teltaria.domain.services.remoteconfig.json.ForceUpdate

class ForceUpdateViewModel(private val systemFlags: AppPrefs) : ViewModel() {

    /**
     * Example: remote version 120 with installed code 118 gives true, unless the update is
     * cancelable and was already shown today. A non-cancelable newer version always gives true.
     */
    fun isUpdateRequired(activity: Activity, update: ForceUpdate? = ForceUpdateParamsFlag.forceUpdate): Boolean {
        val pkgInfo = update ?: return false
        val versionCode = activity.packageManager.getPackageInfo(activity.packageName, 0).longVersionCode
        // 更新バージョンが現在バージョン以下なら不要
        if (pkgInfo.version <= versionCode) return false
        if (pkgInfo.cancelable) {
            // キャンセル可能な更新は一度表示していれば出さない
            if (systemFlags.isForceUpdateDialogShownToday()) return false
        }

        return true
    }

    fun showUpdateDialog(activity: Activity, update: ForceUpdate? = ForceUpdateParamsFlag.forceUpdate, onDismiss: () -> Unit) {
        val up = update ?: return
        val builder = AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_NoActionBar)
            .setTitle(up.title)
            .setMessage(up.message)
            .setCancelable(up.cancelable)
            .setPositiveButton(android.R.string.ok) { dialog, which ->
                val uri = Uri.parse(up.link)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // Finishing the activity after opening the link leaves the app, whether or not the
                // notice is cancelable.
                activity.startActivity(intent)
                activity.finish()
            }

        // Only cancelable dialogs get a cancel button and call onDismiss; a non-cancelable one
        // never calls it.
        if (up.cancelable) {
            builder
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener { onDismiss() }
        }

        builder.show()
        systemFlags.updateForceUpdateDialogShownToday()
    }

    class ForceUpdateViewModelFactory : ViewModelProvider.NewInstanceFactory() {
        /**
         * Ignores modelClass and builds the model with prefs from AppContainer, hence the
         * unchecked cast.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val systemFlags: AppPrefs = AppContainer.getInstance().systemFlags.get()
            @Suppress("UNCHECKED_CAST")
            return ForceUpdateViewModel(systemFlags) as T
        }
    }
}
