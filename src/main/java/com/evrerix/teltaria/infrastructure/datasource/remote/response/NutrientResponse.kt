/*
 * Declares the nutrient fields that a response exposes, each typed as a String, so any numeric
 * parsing or unit handling is left to the code that reads them.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response

interface NutrientResponse {
    val energy: String
    val protein: String
    val lipid: String
    val carbohydrate: String
    val salt: String
    val dietary_fiber: String
    val vitamin_a: String
    val vitamin_b1: String
    val vitamin_b2: String
    val vitamin_b6: String
    val vitamin_b12: String
    val niacin: String
    val vitamin_c: String
    val vitamin_d: String
    val vitamin_e: String
    val folate: String
    val saturated: String
    val calcium: String
    val magnesium: String
    val iron: String
    val zinc: String
    val toushitsu: String
    val potassium: String
    val cholesterol: String
    val sodium: String
}
