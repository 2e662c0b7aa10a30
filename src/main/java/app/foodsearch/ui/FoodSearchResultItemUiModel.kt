/*
 * Describes one row of the food search result list; the factories build either a search-result row
 * carrying word, count and optional code, or a menu-request row.
 */
package app.foodsearch.ui

import app.search.FreeWordSearchCode

data class FoodSearchResultItemUiModel(
	val index: Int = -1,
	val isMenuReq: Boolean = false,
	val searchWord: String? = null,
	val itemCount: Int? = null,
	val searchCode: FreeWordSearchCode? = null,
) {
	companion object {
		fun create(index: Int = -1, searchWord: String, itemCount: Int): FoodSearchResultItemUiModel =
			FoodSearchResultItemUiModel(index, searchWord = searchWord, itemCount = itemCount)

		fun createWithCode(
			index: Int = -1,
			searchWord: String,
			itemCount: Int,
			searchCode: FreeWordSearchCode,
		): FoodSearchResultItemUiModel =
			FoodSearchResultItemUiModel(
				index, searchWord = searchWord, itemCount = itemCount, searchCode = searchCode
			)

		/**
		 * Only isMenuReq is set; index stays -1 and word, count and code stay null.
		 */
		fun createMenuRequest(): FoodSearchResultItemUiModel = FoodSearchResultItemUiModel(isMenuReq = true)
	}
}
