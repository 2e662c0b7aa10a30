/*
 * Returns the activity's ViewModelStore, which is read from the activity again on each call of
 * this provider.
 */
package jp.co.symetec.teltaria

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class StoreProviderE(
    private val activity: ComponentActivity,
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
