/*
 * Supplies a new, empty MutableLiveData of Unit each time it is invoked.
 */
package jp.co.symetec.teltaria.billing

import androidx.lifecycle.MutableLiveData

internal object LiveDataSupplier : () -> MutableLiveData<Unit> {
    override fun invoke(): MutableLiveData<Unit> {
        return MutableLiveData()
    }
}
