/*
 * Turns an add-item response into a FoodItem, with authcode as the code and the unit taken from
 * the editing item; cal goes through toIntOrNull, so a null cal or text like "12.5" gives null.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.mymenu

import app.food2.FoodItem
import app.food2.FoodNutrient
import app.food3.EditingItem

fun MyItemAddResponse.toFood(editingMyItem: EditingItem): FoodItem {
    // The first and third constructor parameters keep their defaults
    return FoodItem(
        name = name,
        code = authcode,
        unit = editingMyItem.unit,
        nutrients = FoodNutrient(
            cal?.toIntOrNull()
        ),
        image = null
    )
}
