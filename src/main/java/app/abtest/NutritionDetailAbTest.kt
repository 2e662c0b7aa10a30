/*
 * isProposal holds only when tests are allowed and the value is "proposal".
 */
package app.abtest

object NutritionDetailAbTest : BooleanAbTest(
    "android_nutrition_detail_ab",
) {
    fun isProposal(): Boolean {
        return isExperimentAllowed() && this.getVariant() == "proposal"
    }
}
