/*
 * Maps a raw premium-status string to a PlanTier by delegating to PlanResolver.
 */
package app.mapper

import app.subscription.PlanResolver
import app.subscription.PlanTier

object PremiumStatusMapper {
  fun toPremiumStatus(state: String?): PlanTier {
    return PlanResolver.parsePlan(state)
  }
}
