/*
 * Singleton factory producer that constructs a fresh
 * ReminderSettingViewModel.ReminderViewModelFactory on every call.
 */
package jp.co.symetec.teltaria.setting.reminder

import androidx.lifecycle.ViewModelProvider

object DefaultViewModelFactoryProvider : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return ReminderSettingViewModel.ReminderViewModelFactory()
    }
}
