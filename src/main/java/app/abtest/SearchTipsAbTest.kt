/*
 * Experiment logged on the not-found tap; isProposal needs tests allowed and "proposal".
 */
package app.abtest

object SearchTipsAbTest : BooleanAbTest(
    "android_search_tips_ab",
    targetEvents = listOf("tap_food_result_notFound")
) {
    fun isProposal(): Boolean {
        return isExperimentAllowed() && this.getVariant() == "proposal"
    }
}
