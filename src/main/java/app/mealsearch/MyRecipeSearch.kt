/*
 * Defines a meal search tagged with the my-recipe type code and the given food code.
 */
package app.mealsearch

class MyRecipeSearch(
        foodCode: String
) : MealSearch(MealSearchTypeCode.MyRecipe.code, foodCode)
