package model

/**
 * The settings screen's plan rows: the plan's state, its expiry text, and the visibility
 * (View.VISIBLE or View.GONE) of the expiry's divider and of the expiry area.
 */
data class PlanInfo(
    val status: String,
    val description: String,
    val planDescriptionLineHide: Int,
    val planDescriptionHide: Int
)
