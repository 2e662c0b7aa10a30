/*
 * Models a menu's nutrition response: the eat type, the advice course, and nutrient tables whose
 * entries map keys to lists of strings in insertion order.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.advice

import java.util.LinkedHashMap

data class MenuNutritionalValueResponse(
    var eat_types: String?,
    var advice_course: AdviceCourse,
    val nutritional_value: NutritionalValue
) {
    class AdviceCourse(val id: String, val name: String)

    class NutritionalValue(
        val values: List<LinkedHashMap<String, List<String>>>,
        val values_each: List<LinkedHashMap<String, List<String>>>
    )
}
