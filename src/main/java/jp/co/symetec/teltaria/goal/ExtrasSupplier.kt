/*
 * Supplies CreationExtras for creating a view model, preferring a caller-given producer and
 * falling back to the host activity's default extras.
 */
package jp.co.symetec.teltaria.goal

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ExtrasSupplier : (() -> CreationExtras) {

    private var producer: (() -> CreationExtras)? = null
    private lateinit var fragment: Fragment

    constructor(producer: (() -> CreationExtras)?, fragment: Fragment) {
        this.producer = producer
        this.fragment = fragment
    }

    override fun invoke(): CreationExtras {
        // The activity's extras are used only when no producer was given, and requireActivity
        // throws if the fragment is not attached.
        return producer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
