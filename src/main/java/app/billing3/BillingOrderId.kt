/*
 * Wraps an order id string; two ids are equal and hash alike exactly when their strings match.
 */
package app.billing3

class BillingOrderId(val value: String) {
    override fun equals(other: Any?): Boolean {
        if (other !is BillingOrderId) return false
        return this.value == other.value
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    override fun toString(): String {
        return "BillingOrderId(value=$value)"
    }

}
