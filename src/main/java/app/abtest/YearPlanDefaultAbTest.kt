/*
 * isProposal reads the parsed name directly, gated by tests enabled and registration date reached.
 */
package app.abtest

object YearPlanDefaultAbTest : RemoteConfigAbTest(
    "android_year_plan_default_ab_config",
    "",
    emptyList()
) {
    fun isProposal(): Boolean {
        return isVariantActive() && this.getVariant2().variant == "proposal"
    }
}
