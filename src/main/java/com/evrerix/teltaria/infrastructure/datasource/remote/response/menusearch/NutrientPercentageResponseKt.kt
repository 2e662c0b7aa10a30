/*
 * Converts a nutrient response into the domain NutrientPercentage type. The food part and each
 * graph row are copied field by field, and a private helper converts each of the four nutrient
 * amounts.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch

import app.meal2.NutrientPercentage

/**
 * Amounts and units stay as strings, so a value such as "12.5" with unit "g" passes through
 * without being parsed.
 */
fun NutrientPercentageResponse.translate(): NutrientPercentage {
    val foodDetail = NutrientPercentage.FoodDetail(
            food.id,
            food.name,
            food.brandName,
            food.portionGuideline,
            food.energy.translate(),
            food.protein.translate(),
            food.lipid.translate(),
            food.carbohydrate.translate()
    )

    // Rows keep the order of nutrientGraphWithPFCE, and an empty response list gives an empty
    // nutrients list.
    val nutrients = arrayListOf<NutrientPercentage.NutrientItem>()
    nutrientGraphWithPFCE.forEach {
        nutrients.add(NutrientPercentage.NutrientItem(
                it.name,
                it.amount,
                it.unit,
                NutrientPercentage.NutrientGoal(
                        it.percentage.goalLowerLimit,
                        it.percentage.goalUpperLimit,
                        it.percentage.value
                )
        ))
    }

    return NutrientPercentage(foodDetail, nutrients)
}

/**
 * Private, so only the food detail conversion above uses it.
 */
private fun NutrientPercentageResponse.FoodNutrient.translate(): NutrientPercentage.NutrientAmount {
    return NutrientPercentage.NutrientAmount(
            name,
            amount,
            unit
    )
}
