/*
 * Creates a new AdvicePagerViewModel.Factory on every invocation instead of sharing one instance.
 */
package jp.co.symetec.teltaria.advice

import androidx.lifecycle.ViewModelProvider.Factory

object DefaultViewModelFactoryGetter : () -> Factory {

    override fun invoke(): Factory = AdvicePagerViewModel.Factory()

}
