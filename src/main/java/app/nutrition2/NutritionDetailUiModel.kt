/*
 * Builds display text for one user-contributed menu's nutrition details and stores it as read-only
 * properties, computed once at construction. Each nutrient's lower bound is taken from the menu's
 * nutrient and its upper bound from nutrientRangeMax. Each pair is turned into a single string by
 * formatRange for decimal values or formatIntegerRange for whole numbers. isComplete and
 * hasQuantityUnits are derived from that text and from the supplied unit list.
 */
package app.nutrition2

import app.food2.FoodNutrient
import food2.QuantityUnit
import food2.UserContributedMenu
import app.number.DecimalPlaceValue

data class NutritionDetailUiModel(
    val userContributedMenu: UserContributedMenu,
    val quantityUnits: List<QuantityUnit>,
) {
    companion object {
        /**
         * A null value gives an empty string, so a missing nutrient shows as blank text instead of
         * "null".
         */
        fun textOf(nutrient: DecimalPlaceValue?): String {
            return nutrient?.displayText ?: ""
        }
    }

    /**
     * A quantity shown as exactly "0" becomes empty so an unset size reads blank; other text, such
     * as "0.0", passes through unchanged.
     */
    val servingSize = userContributedMenu.nutritionPackageQuantity.displayText
        .let { if (it == "0") "" else it }
    val title: String = userContributedMenu.foodQuantityUnit
    val menuNutrition: FoodNutrient = userContributedMenu.nutrient
    val userNutrition: FoodNutrient = userContributedMenu.nutrientRangeMax

    /**
     * The format functions read no instance state, so they can be called from these initializers
     * while the object is still being built.
     */
    val calories = formatIntegerRange(menuNutrition.calorie, userNutrition.calorie)
    val protein = formatRange(menuNutrition.protein, userNutrition.protein)
    val carbohydrates = formatRange(menuNutrition.carbohydrate, userNutrition.carbohydrate)
    val dietaryFiber = formatRange(menuNutrition.dietaryFiber, userNutrition.dietaryFiber)
    val sodium = formatIntegerRange(menuNutrition.sodium, userNutrition.sodium)
    val salt = formatRange(menuNutrition.salt, userNutrition.salt)
    val calcium = formatIntegerRange(menuNutrition.calcium, userNutrition.calcium)
    val iron = formatRange(menuNutrition.iron, userNutrition.iron)
    val vitaminA = formatIntegerRange(menuNutrition.vitaminA, userNutrition.vitaminA)
    val vitaminE = formatRange(menuNutrition.vitaminE, userNutrition.vitaminE)
    val vitaminB2 = formatRange(menuNutrition.vitaminB2, userNutrition.vitaminB2)
    val vitaminB6 = formatRange(menuNutrition.vitaminB6, userNutrition.vitaminB6)
    val folate = formatIntegerRange(menuNutrition.folate, userNutrition.folate)
    val saturatedFattyAcid =
        formatRange(menuNutrition.saturatedFattyAcid, userNutrition.saturatedFattyAcid)
    val fat = formatRange(menuNutrition.fat, userNutrition.fat)
    val sugar = formatRange(menuNutrition.sugar, userNutrition.sugar)
    val potassium = formatIntegerRange(menuNutrition.potassium, userNutrition.potassium)
    val magnesium = formatIntegerRange(menuNutrition.magnesium, userNutrition.magnesium)
    val zinc = formatRange(menuNutrition.zinc, userNutrition.zinc)
    val vitaminD = formatRange(menuNutrition.vitaminD, userNutrition.vitaminD)
    val vitaminB1 = formatRange(menuNutrition.vitaminB1, userNutrition.vitaminB1)
    val niacin = formatRange(menuNutrition.niacin, userNutrition.niacin)
    val vitaminB12 = formatRange(menuNutrition.vitaminB12, userNutrition.vitaminB12)
    val vitaminC = formatIntegerRange(menuNutrition.vitaminC, userNutrition.vitaminC)
    val cholesterol = formatIntegerRange(menuNutrition.cholesterol, userNutrition.cholesterol)
    /**
     * Calories count only when the lower calorie bound exists, because formatIntegerRange returns
     * "" for a null min.
     */
    val isComplete =
        userContributedMenu.hasFoodQuantityUnit() && userContributedMenu.hasNutritionPackageQuantity() && calories.isNotEmpty()
    val hasQuantityUnits = quantityUnits.isNotEmpty()

    // "min～max" when both bounds are present, otherwise only the lower bound
    fun formatRange(min: DecimalPlaceValue?, max: DecimalPlaceValue?): String {
        // If min is null the result is empty even when max is set; the bounds are joined with a
        // full-width tilde.
        if (min != null && max != null) {
            return String.format("%s～%s", textOf(min), textOf(max))
        }
        return textOf(min)
    }

    /**
     * min 120 with max 150 gives "120～150", min 120 alone gives "120", and a null min gives "".
     */
    fun formatIntegerRange(min: Int?, max: Int?): String {
        if (min != null && max != null) {
            return String.format("%s～%s", min, max)
        }
        return min?.toString() ?: ""
    }
}
