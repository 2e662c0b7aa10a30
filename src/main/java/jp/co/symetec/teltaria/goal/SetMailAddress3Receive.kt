/*
 * Hands out a new PregnantSettingViewModel.Factory on each call.
 */
package jp.co.symetec.teltaria.goal

import androidx.lifecycle.ViewModelProvider

internal object SetMailAddress3Receive : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = PregnantSettingViewModel.Factory()
}
