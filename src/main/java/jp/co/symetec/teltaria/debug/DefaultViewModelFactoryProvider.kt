/*
 * Supplies the activity's default ViewModelProvider.Factory whenever it is invoked, for places
 * that expect a function that produces a factory.
 */
package jp.co.symetec.teltaria.debug

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactoryProvider(
    private val activity: ComponentActivity
): () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
