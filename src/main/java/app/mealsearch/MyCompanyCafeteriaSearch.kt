/*
 * Defines a meal search tagged with the company cafeteria type code and the given food code.
 */
package app.mealsearch

class MyCompanyCafeteriaSearch(
        foodCode: String
) : MealSearch(MealSearchTypeCode.MyCompanyCafeteria.code, foodCode)
