package app.mealsearch

/**
 * Skip ignores the code, a null code with any other type returns null, and a null type with a code
 * throws.
 */
fun createMealSearchTypeCode(type: MealSearchType?, code: String?): MealSearchTypeCode? {
    return if (type == MealSearchType.Skip) SkipSearch
    else {
        if (code == null) null
        else when (type) {
            MealSearchType.FreeWord -> FreeWordSearch(code)
            MealSearchType.History -> HistorySearch(code)
            MealSearchType.MySet -> MySetSearch(code)
            MealSearchType.MyRecipe -> MyRecipeSearch(code)
            MealSearchType.MyItem -> MyItemSearch(code)
            MealSearchType.MyCompanyCafeteria -> MyCompanyCafeteriaSearch(code)
            else -> throw Exception("想定外の食事記録タイプです")
        }
    }
}
