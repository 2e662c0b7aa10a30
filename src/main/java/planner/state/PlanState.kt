/*
 * Holds plan settings and decides on upsell using a plan tier read from systemFlags at
 * construction, which falls back to Free when none is set.
 */
package planner.state

import advice.CourseAdvice
import app.abtest.NutritionGraphToggleAbTest
import app.di.AppContainer
import app.subscription.PlanTier

class PlanState(
    val enabled: Boolean = false,
    var phase: CourseAdvice? = null,
    private val premiumStatus: PlanTier = AppContainer.getInstance().systemFlags.get().planTier ?: PlanTier.Free
) {
    fun shouldShowUpsell(): Boolean =
        NutritionGraphToggleAbTest.isProposal() && !premiumStatus.isPaidOrTrial()

    fun isPremium() = premiumStatus.isPaidOrTrial()
}
