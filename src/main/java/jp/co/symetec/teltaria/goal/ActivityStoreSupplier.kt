/*
 * Supplies the ViewModelStore of the activity hosting a fragment, so view models obtained through
 * it live as long as that activity.
 */
package jp.co.symetec.teltaria.goal

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityStoreSupplier : (() -> ViewModelStore) {

    private lateinit var fragment: Fragment

    constructor(fragment: Fragment) {
        this.fragment = fragment
    }

    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
