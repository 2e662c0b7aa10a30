/*
 * Empty default; isProposal is true only for "proposal" with tests allowed.
 */
package app.abtest

object YuruHealthPointAbTest : BooleanAbTest(
    "and_yuru_health_point_ab_config",
    "",
) {
    fun isProposal(): Boolean {
        return isExperimentAllowed() && this.getVariant() == "proposal"
    }
}
