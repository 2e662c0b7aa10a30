/*
 * Decides whether the Google Fit connect prompt should appear: the record's flag must equal "0"
 * and both stored connection flags must be off. The nested factory builds the view model from the
 * flags held by AppContainer.
 */
package app.home

import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.dailyrecord.DailyRecord
import app.di.AppContainer
import app.data.ConnectionPrefs

/** GoogleFit 連携の案内を出すかどうかを判定する ViewModel 。 */
class FitSyncViewModel(private val googleFitConnectFlags: ConnectionPrefs) : ViewModel() {

    /** 記録の状態が "0" で、GoogleFit が未連携かつフラグも立っていないときに true 。 */
    fun shouldShowConnectPrompt(dailyRecord: DailyRecord?): Boolean {
        // A null record or null work gives null, which TextUtils.equals treats as unequal to "0",
        // so no prompt.
        val myState = dailyRecord?.work?.recordFlag
        return TextUtils.equals("0", myState) &&
            !googleFitConnectFlags.isConnected &&
            !googleFitConnectFlags.isButtonHidden()
    }

    /**
     * Returns a FitSyncViewModel whatever modelClass asks for.
     */
    class FitSyncViewModelFactory : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return FitSyncViewModel(
                AppContainer.getInstance().googleFitConnectFlags.get()
            ) as T
        }
    }
}
