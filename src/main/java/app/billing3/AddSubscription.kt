/*
 * Holds a nullable result and message as a value: two instances are equal when both fields match,
 * including when both are null.
 */
package app.billing3

class AddSubscription(val result: String?, val message: String?) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is AddSubscription) return false

        if (result != other.result) return false
        if (message != other.message) return false

        return true
    }

    override fun hashCode(): Int {
        // A null field adds 0, so an instance with both fields null hashes to 0.
        var result1 = result?.hashCode() ?: 0
        result1 = 31 * result1 + (message?.hashCode() ?: 0)
        return result1
    }

    override fun toString(): String {
        return "AddSubscription(result=$result, message=$message)"
    }


}
