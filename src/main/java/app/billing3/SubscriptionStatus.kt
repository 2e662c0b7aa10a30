/*
 * Models a subscription status by its string value, with four known statuses and Custom for any
 * other string.
 */
package app.billing3

sealed class SubscriptionStatus(val value: String) {
    object Expired: SubscriptionStatus("expired")
    object Invalid: SubscriptionStatus("invalid")
    object Registered: SubscriptionStatus("registered")
    class Custom(value: String): SubscriptionStatus(value)
    object Unregistered: SubscriptionStatus("unregistered")

    companion object {
        val all: ArrayList<SubscriptionStatus>
            get() = arrayListOf(Invalid, Registered, Unregistered, Expired)

        /**
         * Null gives Invalid, a known string gives its object, and any other string, even empty,
         * gives a new Custom, e.g. "paused" gives Custom("paused").
         */
        fun fromValue(value: String?): SubscriptionStatus {
            return value?.let {
                val status = all.filter { s -> s.value == value }
                if (status.isEmpty()) Custom(value) else status.first()
            } ?: Invalid
        }
    }
}
