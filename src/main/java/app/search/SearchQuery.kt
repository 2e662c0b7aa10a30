package app.search

import app.food2.FoodItem

/**
 * 検索クエリ
 */
class SearchQuery(
    val searchWord: String,
    val searchCode: FreeWordSearchCode,
    val menus: List<FoodItem>,
    val ippanMenus: List<FoodItem>,
    val shihanMenus: List<FoodItem>
)
