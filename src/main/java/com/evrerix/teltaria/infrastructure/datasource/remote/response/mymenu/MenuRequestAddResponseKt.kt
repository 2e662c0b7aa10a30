@file:JvmName("MenuRequestAddResponseKt")

package com.evrerix.teltaria.infrastructure.datasource.remote.response.mymenu

import app.food3.EditingItem
import food2.UserContributedMenu
import app.nutrient.mapper.NutrientMapper
import app.number.TwoDecimalValue

/**
 * Builds the editing item with division fixed at 1. The name and unit label come from the given
 * menu, while the quantity and unit ID come from this response.
 */
fun MenuRequestAddResponse.toEditingMyItem(
    userContributedMenu: UserContributedMenu
): EditingItem = EditingItem(
    foodName = userContributedMenu.foodName.copy(),
    division = 1,
    quantity = TwoDecimalValue.from(this.quantity),
    foodQuantityUnit = userContributedMenu.foodQuantityUnit,
    foodQuantityUnitId = this.quantity_unit_id ?: "",
    nutrient = NutrientMapper.map(this),
)
