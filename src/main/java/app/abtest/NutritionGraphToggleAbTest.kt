/*
 * Any value other than "proposal", or disabled tests, keeps isProposal false.
 */
package app.abtest

object NutritionGraphToggleAbTest : BooleanAbTest(
    "android_nutrition_graph_toggle_v2_ab",
) {
    fun isProposal(): Boolean {
        return isExperimentAllowed() && this.getVariant() == "proposal"
    }
}
