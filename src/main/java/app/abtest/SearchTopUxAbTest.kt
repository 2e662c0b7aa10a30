/*
 * Empty default rather than "current"; only "proposal" with tests allowed enables it.
 */
package app.abtest

object SearchTopUxAbTest : BooleanAbTest(
    "android_search_top_ux_refinement_ab",
    "",
) {
    fun isProposal(): Boolean {
        return isExperimentAllowed() && this.getVariant() == "proposal"
    }
}
