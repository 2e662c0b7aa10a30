/*
 * Wraps a product id string so that ids with equal text are equal, which PremiumPlan.findBySku
 * relies on.
 */
package app.billing3

import java.util.Objects

class BillingSku(val value: String) {

    override fun equals(other: Any?): Boolean {
        if (other !is BillingSku) return false
        return this.value == other.value
    }

    override fun hashCode(): Int {
        return Objects.hash(value)
    }

    override fun toString(): String {
        return "BillingSku(value=$value)"
    }


}
