package app.account

/**
 * The account's feature switches, each from its "1"/"0" login flag (enable_body_shape,
 * enable_myrule, enable_premium_advice).
 */
data class FeatureToggle(
    val bodyShape: Boolean,
    val myRule: Boolean,
    val premiumAdvice: Boolean
)
