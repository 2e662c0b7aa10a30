/*
 * Defines a meal search tagged with the history type code and the given food code.
 */
package app.mealsearch

class HistorySearch(
        foodCode: String
) : MealSearch(MealSearchTypeCode.History.code, foodCode)
