/*
 * Gson model of nutrition advice: a message, optional recommended foods and keywords, and nutrient
 * tables, where values_each may be absent.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.advice

import java.util.LinkedHashMap

data class NutritionalValueResponse(
    val message: String,
    val recommend_food: List<String>?,
    val recommend_food_kw: List<String>?,
    val values: List<LinkedHashMap<String, List<String>>>,
    val values_each: List<LinkedHashMap<String, List<String>>>?
)
