/*
 * Exposes a food detail's name, portion text and four nutrient amount/unit pairs as flat fields
 * for the lookup detail view.
 */
package lookup.ui

import app.meal2.NutrientPercentage.FoodDetail

data class LookUpDetailUiModel(
    private val nutrientFood: FoodDetail
) {

    /**
     * The brand name is shown as the name, while the food's own name field becomes the category.
     */
    val name = nutrientFood.brandName

    /**
     * True only for a non-empty brand name, and likewise for hasSubtitle below.
     */
    val hasName = 0 < nutrientFood.brandName.length

    val category = nutrientFood.name

    val subtitle = nutrientFood.portionGuideline

    val hasSubtitle = 0 < nutrientFood.portionGuideline.length

    /**
     * Slots 1 to 4 hold energy, protein, lipid and carbohydrate, in that order.
     */
    val nutrient1Value = nutrientFood.energy.amount

    val nutrient1Unit = nutrientFood.energy.unit

    val nutrient2Value = nutrientFood.protein.amount

    val nutrient2Unit = nutrientFood.protein.unit

    val nutrient3Value = nutrientFood.lipid.amount

    val nutrient3Unit = nutrientFood.lipid.unit

    val nutrient4Value = nutrientFood.carbohydrate.amount

    val nutrient4Unit = nutrientFood.carbohydrate.unit

}
