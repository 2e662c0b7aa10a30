/*
 * Data implementation of MealBalanceBarGraphProperty in which every bar element may be null, so
 * each mapper sets only the categories it has.
 */
package app.nutrition.graph

data class MealBalanceRatingBarGraphProperty(

    override val normalFood: BarElementUiModel?,

    override val alcohol: BarElementUiModel?,

    override val sweets: BarElementUiModel?,
    override val supplement: BarElementUiModel?,
    override val goalZoneLowerLimitRatioPercent: Float,
    override val goalZoneUpperLimitRatioPercent: Float
) :
    MealBalanceBarGraphProperty
