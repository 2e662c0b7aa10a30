/*
 * Returns a new DeveloperMenuViewModel.Factory on every invocation, so no factory instance is
 * shared.
 */
package jp.co.symetec.teltaria.debug

import androidx.lifecycle.ViewModelProvider

object NewInstanceFactoryProvider
    : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return DeveloperMenuViewModel.Factory()
    }
}
