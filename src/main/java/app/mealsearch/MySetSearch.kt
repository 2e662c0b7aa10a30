/*
 * Defines a meal search tagged with the my-set type code and the given food code.
 */
package app.mealsearch

class MySetSearch(
        foodCode: String
) : MealSearch(MealSearchTypeCode.MySet.code, foodCode)
