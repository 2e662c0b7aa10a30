/*
 * Holds text rates and a stock level for one food group, with an availability flag.
 */
package app.meal

import domain.StockLevel

data class MealBalanceRatingItem (
    val inadequate: StockLevel,
    val maxRate: String?,
    val intakeRate: String?,
    val excessiveRate: String?,
    val isAvailable: Boolean
)
