/*
 * Serializable graph property for one nutrient, identified by its JSON key. It requires all four
 * bar elements and carries the nutrient's stock level plus text for the total intake, the unit and
 * the base.
 */
package app.nutrition.graph

import domain.StockLevel
import java.io.Serializable

data class NutritionGraphProperty(

    val jsonKey: String,

    /*
    * inadequate (excess or nothing to do)
    */
    val inadequate: StockLevel,

    override val normalFood: BarElementUiModel,

    override val alcohol: BarElementUiModel,

    override val sweets: BarElementUiModel,
    override val supplement: BarElementUiModel,
    override val goalZoneLowerLimitRatioPercent: Float,
    override val goalZoneUpperLimitRatioPercent: Float,
    val intakeTotalAmount: String,
    val unit: String,
    val base:String


) : MealBalanceBarGraphProperty, Serializable {

    /**
     * This returns the same value as jsonKey.
     */
    val key get() = jsonKey

    /**
     * Alias of unit; intakeTotal below likewise returns intakeTotalAmount unchanged.
     */
    val unitName get() = unit

    val intakeTotal get() = intakeTotalAmount

}
