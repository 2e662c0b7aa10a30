@file:JvmName("MenuRequestAddResponseKt")

package com.evrerix.teltaria.infrastructure.datasource.remote.response.mymenu

import app.food3.EditingItem
import food2.UserContributedMenu
import app.nutrient.mapper.map
import app.number.TwoDecimalValue

/**
 * Builds the editing item with menu_type fixed at 1. The name and unit label come from the given
 * menu, while the quantity and unit ID come from this response.
 */
fun MenuRequestAddResponse.toEditingMyItem(
    userContributedMenu: UserContributedMenu
): EditingItem = EditingItem(
    foodName = userContributedMenu.foodName.copy(),
    menu_type = 1,
    gram = TwoDecimalValue.parseOrNull(this.quantity),
    unit = userContributedMenu.foodQuantityUnit,
    quantity_unit_id = this.quantity_unit_id,
    nutrient = this.map(),
)
