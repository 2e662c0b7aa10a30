/*
 * Holds a menu's maker name, menu name, quantity with its unit ID, and a set of nutrient amounts,
 * every value kept as a string. The nutrient fields implement NutrientResponse, which the
 * toEditingMyItem extension maps into the nutrient of an EditingItem.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.mymenu

import com.evrerix.teltaria.infrastructure.datasource.remote.response.NutrientResponse

/**
 * The quantity stays a string here. toEditingMyItem passes it through TwoDecimalValue.parseOrNull
 * for the gram field, so no numeric check happens when this object is built.
 */
data class MenuRequestAddResponse(
    val manuf_name: String,
    val menu_name: String,
    val quantity_unit_id: String,
    val quantity: String,
    override val energy: String,
    override val protein: String,
    override val lipid: String,
    override val carbohydrate: String,
    override val salt: String,
    override val sodium: String,
    override val calcium: String,
    override val iron: String,
    override val vitamin_a: String,
    override val vitamin_b1: String,
    override val vitamin_b2: String,
    override val vitamin_c: String,
    override val vitamin_e: String,
    override val dietary_fiber: String,
    override val cholesterol: String,
    override val toushitsu: String,
    override val potassium: String,
    override val magnesium: String,
    override val zinc: String,
    override val vitamin_d: String,
    override val niacin: String,
    override val vitamin_b6: String,
    override val vitamin_b12: String,
    override val folate: String,
    override val saturated: String,
) : NutrientResponse
