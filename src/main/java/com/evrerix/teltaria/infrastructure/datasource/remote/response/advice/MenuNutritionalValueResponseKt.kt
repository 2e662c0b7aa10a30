@file:JvmName("MenuNutritionalValueResponseKt")

package com.evrerix.teltaria.infrastructure.datasource.remote.response.advice

import advice.AdviceContainer
import mapping.toNutritionValues

/**
 * values maps to first and values_each to second, so the two must not be swapped. A null eat_types
 * passes through unchanged.
 */
fun MenuNutritionalValueResponse.translate() : AdviceContainer  {
    return AdviceContainer(
        eat_types = this.eat_types,
        adviceCourse = AdviceContainer.AdviceCourseRef(
            id = advice_course.id,
            name = advice_course.name
        ),
        valueList = AdviceContainer.ValueLists(
            first = nutritional_value.values.toNutritionValues(),
            second = nutritional_value.values_each.toNutritionValues()
        )
    )
}
