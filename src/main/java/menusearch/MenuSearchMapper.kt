/*
 * Flattens a V2 JAN code search response into JanCodeMenu items. Each entry yields one item per
 * menu, all sharing that entry's resolved code, or a single item with no food when the entry has
 * no menus.
 */
package menusearch

import app.food2.FoodItem
import app.food2.FoodNutrient
import app.legacy.NumberParser
import com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch.JanCodeSearchResponseV2
import food.JanCodeMenu

/**
 * V2レスポンスをドメインモデルに変換する。
 */
fun JanCodeSearchResponseV2.toJanCodeMenus(): List<JanCodeMenu> {
    val items = mutableListOf<JanCodeMenu>()
    forEach { response ->
        val menusList = response.menus
        // Null and empty menus are treated alike, so a code with no match still appears. For
        // example, entries with 0 and 3 menus give 4 items.
        if (menusList == null || menusList.isEmpty()) {
            val jancode = ProductCodeResolver.resolve(response.jancode)
            items.add(JanCodeMenu(janCode = jancode, readyMadeFood = null))
        } else {
            menusList.forEach { menu ->
                val jancode = ProductCodeResolver.resolve(response.jancode)
                items.add(
                    JanCodeMenu(
                        janCode = jancode,
                        readyMadeFood = FoodItem(
                            brandName = menu.brand_name,
                            name = menu.name,
                            name2 = menu.name2,
                            code = menu.code,
                            unit = menu.unit,
                            category = menu.extra,
                            nutrients = FoodNutrient(calorie = NumberParser.parseInt(menu.cal)),
                        ),
                    )
                )
            }
        }
    }
    return items
}
