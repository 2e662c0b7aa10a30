package badges

/**
 * The text a footer tab badge shows; empty hides the badge. A data class, so an equal badge
 * published again is dropped by distinctUntilChanged.
 */
data class FooterBadge(val text: String)
