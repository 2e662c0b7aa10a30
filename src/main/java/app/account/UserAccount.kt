/*
 * Holds one user's id, plan tier, trial count, purchase source and expiry text, together with the
 * feature flags for that account.
 */
package app.account

import app.billing3.PurchaseSource
import app.subscription.PlanTier

data class UserAccount(
    val user: User,
    val featureToggle: FeatureToggle
) {

    data class User(
        val id: String,
        val premiumStatus: PlanTier,
        val premiumTrialRemainDateCount: Int,
        val giabSubscriptionType: PurchaseSource,
        val premiumGiabSubsExpires: String,

        ) {

    }
}
