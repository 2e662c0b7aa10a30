package app.mealsearch

/**
 * Holds a non-null foodCode, with the search type fixed to MyItem's "5".
 */
class MyItemSearch(
        foodCode: String
) : MealSearchTypeCode(MealSearchType.MyItem.type, foodCode)
