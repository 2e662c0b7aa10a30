/*
 * Default "current"; isProposal needs tests allowed and variant "proposal".
 */
package app.abtest

object LookUpFoodAbTest : BooleanAbTest(
    "android_look_up_food_ab_config",
) {
    fun isProposal(): Boolean {
        return isExperimentAllowed() && this.getVariant() == "proposal"
    }
}
