/*
 * Looks up a PurchaseSource by its value string, returning None when nothing matches.
 */
package app.provider

import app.billing3.PurchaseSource

object ProviderResolver {

    fun findProvider(value: String?): PurchaseSource {
        if (value == null) return PurchaseSource.None

        // If several entries share a value, the first in declaration order is returned; a null
        // input goes straight to None.
        val providers = PurchaseSource.values().filter { it.value == value }
        return if (providers.isNotEmpty()) {
            providers.first()
        } else {
            PurchaseSource.None
        }
    }
}
