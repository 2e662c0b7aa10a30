/*
 * Supplies the host activity's ViewModelStore, so view models obtained through it are scoped to
 * the activity instead of the fragment.
 */
package app.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityStoreProvider internal constructor(
  private val fragment: Fragment
) : () -> ViewModelStore {
  override fun invoke(): ViewModelStore {
    val requireActivity = fragment.requireActivity()
    return requireActivity.viewModelStore
  }
}
