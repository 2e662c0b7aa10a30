/*
 * Graph and list checks each match one exact variant string and return false whenever A/B tests
 * are disabled.
 */
package app.abtest

object PremiumBillingAbTest : BooleanAbTest(
    "android_prem_billing_v2_ab",
    abcConfig = true
) {
    fun isProposalGraph(): Boolean {
        return isExperimentAllowed() && this.getVariant() == "proposal_graph"
    }

    fun isProposalList(): Boolean {
        return isExperimentAllowed() && this.getVariant() == "proposal_list"
    }
}
