/*
 * Copies the three feature flags from UserPrefs into a FeatureToggle, in order.
 */
package app.account

import app.data.UserPrefs

fun UserPrefs.toFeatureToggle(): FeatureToggle {
  return FeatureToggle(
    isBodyShapeEnabled,
    isMyRuleEnabled,
    isPremiumAdviceEnabled
  )
}
