/*
 * Exposes the activity's ViewModelStore as a function, so the store is read at call time rather
 * than at construction.
 */
package jp.co.symetec.teltaria.debug

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(
    private val activity: ComponentActivity
): () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
