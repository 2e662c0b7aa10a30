/*
 * Forwards each call to the given producer and returns its owner, with no caching between calls.
 */
package app.home

import androidx.lifecycle.ViewModelStoreOwner

class OwnerStoreProvider(private val producer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = producer.invoke()
}
