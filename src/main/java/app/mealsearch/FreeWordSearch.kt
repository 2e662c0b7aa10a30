/*
 * Defines a meal search tagged with the free-word type code and the given food code.
 */
package app.mealsearch

class FreeWordSearch(
        foodCode: String
) : MealSearch(MealSearchTypeCode.FreeWord.code, foodCode)
