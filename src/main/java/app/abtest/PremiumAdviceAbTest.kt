package app.abtest

object PremiumAdviceAbTest : BooleanAbTest(
    "android_premium_advice_v2_ab",
    abcConfig = true
) {
    /**
     * Two proposal variants; "current" or any other value counts as control.
     */
    fun isProposalB(): Boolean {
        return isExperimentAllowed() && this.getVariant() == "proposal_b"
    }

    fun isProposalA(): Boolean {
        return isExperimentAllowed() && this.getVariant() == "proposal_a"
    }

    /** The test runs unless A/B tests are disabled; every variant, control included, counts. */
    fun isEnabled(): Boolean = isExperimentAllowed()
}
