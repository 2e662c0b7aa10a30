/*
 * Experiment on one event; isProposal is true only with tests allowed and variant "proposal".
 */
package app.abtest

object BodyAppealAbTest : BooleanAbTest(
    "android_body_appeal_loss2kg_ab",
    targetEvents = listOf("show_premium_body_appeal")
) {
    fun isProposal(): Boolean {
        return isExperimentAllowed() && this.getVariant() == "proposal"
    }
}
