/*
 * Provides the one shared search for the skip type, and it carries no food code.
 */
package app.mealsearch

object SkipSearch : MealSearch(
        MealSearchTypeCode.Skip.code, null
)
