/*
 * Returns the activity's default ViewModelProvider.Factory, which is read from the activity each
 * time this provider is invoked.
 */
package jp.co.symetec.teltaria

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class FactoryDefaultProviderB(
    private val activity: ComponentActivity,
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
