/*
 * Casts whatever the provider returns to ViewModelStoreOwner on each call, so a non-owner result
 * throws ClassCastException.
 */
package jp.co.symetec.teltaria.advice

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerGetter(private val storeOwnerProvider: () -> Any) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner = storeOwnerProvider() as ViewModelStoreOwner

}
