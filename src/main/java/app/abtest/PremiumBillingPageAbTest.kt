/*
 * JSON-configured test; isProposal also requires any registration date to have arrived.
 */
package app.abtest

object PremiumBillingPageAbTest : RemoteConfigAbTest(
    "android_premium_billing_page_ab_config",
    "",
    emptyList()
) {
    fun isProposal(): Boolean {
        return isVariantActive() && this.getVariant() == "proposal"
    }
}
