@file:JvmName("MenuNutritionalValueResponseKt")

package com.evrerix.teltaria.infrastructure.datasource.remote.response.advice

import advice.AdviceContainer
import advice.mapping.toNutritionValues

/**
 * values maps to values and values_each to valuesEach, so the two must not be swapped. A null eat_types
 * passes through unchanged.
 */
fun MenuNutritionalValueResponse.translate() : AdviceContainer  {
    return AdviceContainer(
        id = this.eat_types,
        adviceCourse = AdviceContainer.AdviceCourseRef(
            id = advice_course.id,
            name = advice_course.name
        ),
        nutritionalValue = AdviceContainer.ValueLists(
            values = nutritional_value.values.toNutritionValues(),
            valuesEach = nutritional_value.values_each.toNutritionValues()
        ),
        nutritionalHolder = null
    )
}
