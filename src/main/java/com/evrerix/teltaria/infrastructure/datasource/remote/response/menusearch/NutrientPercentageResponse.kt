/*
 * Holds the nutrition response for one food: its identity, portion guideline and four headline
 * nutrient amounts, plus a list of graph rows that pair each nutrient amount with a goal range and
 * a value. The nested classes carry the strings and integers exactly as received, and translate()
 * copies them into domain types.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch

data class NutrientPercentageResponse(
    val food: Food,
    val nutrientGraphWithPFCE: ArrayList<NutrientGraph>
) {

    class Food(
            val id: Int,
            val name: String,
            val brandName: String,
            val portionGuideline: String,
            val energy: FoodNutrient,
            val protein: FoodNutrient,
            val lipid: FoodNutrient,
            val carbohydrate: FoodNutrient
    )

    class FoodNutrient(
            val name: String,
            val amount: String,
            val unit: String
    )

    class NutrientGraph(
            val name: String,
            val amount: String,
            val unit: String,
            val percentage: NutrientGraphPercentage
    )

    /**
     * The lower limit, upper limit and value are whole numbers, so any fractional percentage must
     * already be rounded before it reaches this class.
     */
    class NutrientGraphPercentage(
            val goalLowerLimit: Int,
            val goalUpperLimit: Int,
            val value: Int
    )
}
