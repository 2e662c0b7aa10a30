/*
 * Provides the host activity's default ViewModel factory, looked up from the fragment on each
 * call.
 */
package com.evrerix.teltaria.component.core.ui.debug

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

private class ActivityViewModelFactoryProvider(private val fragment: Fragment) :
    () -> ViewModelProvider.Factory {
    /**
     * Throws when the fragment is detached from its activity.
     */
    override fun invoke(): ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory
}
