package app.account

/**
 * The account's feature flags from the login answer: body shape, my rule and premium advice.
 */
data class FeatureToggle(
    val bodyShape: Boolean,
    val myRule: Boolean,
    val premiumAdvice: Boolean,
)
