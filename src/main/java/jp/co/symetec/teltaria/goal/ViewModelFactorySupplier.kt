/*
 * Supplies the host activity's default ViewModelProvider.Factory for a fragment, and
 * requireActivity throws if the fragment is not attached when invoked.
 */
package jp.co.symetec.teltaria.goal

import androidx.fragment.app.Fragment

class ViewModelFactorySupplier : (() -> androidx.lifecycle.ViewModelProvider.Factory) {

    private lateinit var fragment: Fragment

    constructor(fragment: Fragment) {
        this.fragment = fragment
    }

    override fun invoke(): androidx.lifecycle.ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
