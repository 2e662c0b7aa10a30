/*
 * Converts an individual course advice response into an AdviceContainer. It copies the course
 * reference and converts each nutrition section with toNutritionValues only when that section is
 * present.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.advice.each

import advice.AdviceContainer
import advice.mapping.toNutritionValues

fun CourseAdviceEachResponse.translate(): AdviceContainer {
    // id is always left null in the result.
    return AdviceContainer(
        id = null,
        adviceCourse = advice_course.let {
            AdviceContainer.AdviceCourseRef(
                id = it.id,
                name = it.name
            )
        },
        nutritionalValue =  nutritional_value?.let {
            // A missing nutritional_value gives a null nutritionalValue, and values and
            // values_each are converted separately.
            AdviceContainer.ValueLists(
                values = it.values.toNutritionValues(),
                valuesEach = it.values_each.toNutritionValues()
            )
        },
        nutritionalHolder =  actual_and_plan?.let {
            // When actual_and_plan exists, its nested nutritional value is converted the same way
            // and wrapped in NutritionalHolder. Otherwise nutritionalHolder is null.
            AdviceContainer.NutritionalHolder(
                nutritionalValue = it.nutritional_value.let {
                    AdviceContainer.ValueLists(
                        values = it.values.toNutritionValues(),
                        valuesEach = it.values_each.toNutritionValues()
                    )
                }
            )
        }
    )
}
