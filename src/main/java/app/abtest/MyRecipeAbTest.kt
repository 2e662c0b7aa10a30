/*
 * Same gate as the other proposal tests: tests allowed and variant "proposal".
 */
package app.abtest

object MyRecipeAbTest : BooleanAbTest(
    "android_myrecipe_usable_ab",
) {
    fun isProposal(): Boolean {
        return isExperimentAllowed() && this.getVariant() == "proposal"
    }
}
