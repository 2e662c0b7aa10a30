package app.mealsearch

/**
 * MealSearchType.Skip.type が "0"
 */
enum class MealSearchType(val type: String) {
    Skip("0"),
    FreeWord("1"),
    History("2"),
    MySet("3"),
    MyRecipe("4"),
    MyItem("5"),
    MyCompanyCafeteria("6");

    companion object {
        /**
         * Any unmatched code falls back to Skip instead of throwing.
         */
        fun fromCode(value: String): MealSearchType {
            return values().find { it.type == value } ?: Skip
        }
    }
}
