/*
 * Wraps an activity as a store producer: each call returns that activity's view-model store.
 */
package jp.co.symetec.teltaria.setting.reminder

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
