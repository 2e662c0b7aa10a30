/*
 * Defines a meal search tagged with the my-item type code and the given food code.
 */
package app.mealsearch

class MyItemSearch(
        foodCode: String
) : MealSearch(MealSearchTypeCode.MyItem.code, foodCode)
