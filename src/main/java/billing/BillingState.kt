package billing

/**
 * Whether a sale on the purchase page is running, as the server reports it (1 for running).
 */
enum class BillingState(val code: Int) {
    Valid(1),
    Invalid(0);

    companion object {
        /** Any value other than 1, null included, is no sale. */
        fun from(code: Int?): BillingState = if (code == Valid.code) Valid else Invalid
    }
}
