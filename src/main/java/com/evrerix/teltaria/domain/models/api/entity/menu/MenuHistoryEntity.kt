package com.evrerix.teltaria.domain.models.api.entity.menu

import com.evrerix.teltaria.domain.models.api.entity.MessageEntity

/**
 * Answer of the menu food histories, one list a meal, read by MenuHistoryMapper.
 */
class MenuHistoryEntity(
    val breakfast: ArrayList<MenuHistoryItem>? = null,
    val lunch: ArrayList<MenuHistoryItem>? = null,
    val dinner: ArrayList<MenuHistoryItem>? = null,
    val sweets: ArrayList<MenuHistoryItem>? = null,
    val all: ArrayList<MenuHistoryItem>? = null
) : MessageEntity() {
    class MenuHistoryItem(val type: String? = null, val name: String? = null, val code: String? = null, val cal: String? = null)
}
