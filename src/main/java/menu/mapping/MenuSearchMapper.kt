/*
 * Maps a menu search response into SearchQuery results. Each result item keeps its name and search
 * code. Its three menu lists are each converted to FoodItem by the private toMenuItem helper,
 * which parses the calorie and macronutrient strings.
 */
package menu.mapping

import app.food2.FoodItem
import app.food2.FoodNutrient
import app.legacy.NumberParser
import app.number.OneDecimalValue
import app.search.FreeWordSearchCode
import app.search.SearchQuery
import com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch.MenuSearchResponse

/**
 * MenuSearchResponse -> SearchQuery 変換
 */
fun MenuSearchResponse.toSearchResults(): ArrayList<SearchQuery> {
    // The response is iterated directly, giving one SearchQuery per result item; a null
    // search_code becomes an empty code.
    return this.mapTo(ArrayList()) { res ->
        val results = FreeWordSearchCode(
            code = res.search_code ?: "",
        )
        SearchQuery(
            searchWord = res.name,
            searchCode = results,
            menus = res.menus.mapTo(ArrayList()) { it.toMenuItem() },
            ippanMenus = res.ippan_menus.mapTo(ArrayList()) { it.toMenuItem() },
            shihanMenus = res.shihan_menus.mapTo(ArrayList()) { it.toMenuItem() },
            )
    }
}

/**
 * ResultItemResponse.MenuResponse -> FoodItem
 */
private fun MenuSearchResponse.ResultItemResponse.MenuResponse.toMenuItem(): FoodItem {
    // Calories are parsed as an integer by NumberParser, while protein, fat and carbohydrate are
    // parsed as one-decimal values through parseOrNull. search_v2 is carried over as the note.
    val factory = OneDecimalValue.Factory
    return FoodItem(
        name = this.name,
        code = this.code,
        unit = this.unit,
        extra = this.extra,
        nutrients = FoodNutrient(
            calorie = NumberParser.parseInt(this.cal),
            protein = factory.parseOrNull(this.protein),
            fat = factory.parseOrNull(this.fat),
            carbohydrate = factory.parseOrNull(this.carbo)
        ),
        note = this.search_v2
    )

}
