/*
 * Provides the host activity's ViewModelStore, so ViewModels obtained through it live at activity
 * scope.
 */
package com.evrerix.teltaria.component.core.ui.debug

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

private class ActivityViewModelStoreProvider(private val fragment: Fragment) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
