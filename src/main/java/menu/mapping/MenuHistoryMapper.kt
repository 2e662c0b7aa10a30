/*
 * Turns a menu-history entity into MenuHistories by converting each meal slot's item list, so null
 * slots and null item fields never reach the domain model.
 */
package menu.mapping

import app.menu.MenuHistories
import app.mealsearch.MealSearchTypeCode
import com.evrerix.teltaria.domain.models.api.entity.menu.MenuHistoryEntity

/**
 * MenuHistoryEntity -> MenuHistories 変換
 */
fun MenuHistoryEntity.toMenuHistory(): MenuHistories {
    // A missing slot becomes an empty list, so callers can iterate every slot without null checks.
    val breakfast = this.breakfast?.toHistoryItems()?: arrayListOf() //朝
    val lunch = this.lunch?.toHistoryItems()?: arrayListOf() //昼
    val dinner = this.dinner?.toHistoryItems()?: arrayListOf() //晩
    val sweet = this.sweets?.toHistoryItems()?: arrayListOf() //スイーツ
    val all = this.all?.toHistoryItems()?: arrayListOf() //全て

    return MenuHistories(
        breakfast = breakfast,
        lunch = lunch,
        dinner = dinner,
        sweets = sweet,
        all = all
    )
}


/**
 * MenuItemHistory変換
 */
fun ArrayList<MenuHistoryEntity.MenuHistoryItem>.toHistoryItems(): ArrayList<MenuHistories.MenuItem2> {
    // Keeps item order. A null type reaches fromCode as an empty string, and null name, code and
    // calorie each become empty strings.
    return this.mapTo(ArrayList()) { item ->
        MenuHistories.MenuItem2(
            type = MealSearchTypeCode.fromCode(item.type ?: ""),
            name = item.name ?: "",
            code = item.code ?: "",
            cal = item.cal ?: "",
        )
    }
}
