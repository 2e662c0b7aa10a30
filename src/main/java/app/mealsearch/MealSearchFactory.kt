/*
 * Turns a search type and a food code into the matching MealSearch subclass.
 */
package app.mealsearch

fun createMealSearchTypeCode(type: MealSearchTypeCode?, code: String?): MealSearch? {
    // Skip is checked before the code, so it yields SkipSearch even when the code is null.
    return if (type == MealSearchTypeCode.Skip) SkipSearch
    else {
        // A null code gives null for every type except Skip, while a non-null code with a null
        // type reaches the else branch and throws.
        if (code == null) null
        else when (type) {
            MealSearchTypeCode.FreeWord -> FreeWordSearch(code)
            MealSearchTypeCode.History -> HistorySearch(code)
            MealSearchTypeCode.MySet -> MySetSearch(code)
            MealSearchTypeCode.MyRecipe -> MyRecipeSearch(code)
            MealSearchTypeCode.MyItem -> MyItemSearch(code)
            MealSearchTypeCode.MyCompanyCafeteria -> MyCompanyCafeteriaSearch(code)
            else -> throw Exception("想定外の食事記録タイプです")
        }
    }
}
