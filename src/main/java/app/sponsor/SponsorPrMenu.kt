/*
 * Holds one sponsored menu row pairing intake and goal amounts with units; every field except
 * isHighlight may be null.
 */
package app.sponsor

data class SponsorPrMenu(
        val name: String?,
        val intakeAmount: String?,
        val intakeUnit: String?,
        val goalAmount: String?,
        val goalUnit: String?,
        val isHighlight: Boolean,
        val color: String?,
        val linkUrl: String?
)
