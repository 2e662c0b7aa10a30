/*
 * Wraps an activity as a factory producer: each call returns that activity's default view-model
 * factory.
 */
package jp.co.symetec.teltaria.setting.reminder

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProvider(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
