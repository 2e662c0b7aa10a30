/*
 * Lists the type codes for meal searches, and fromCode turns any unmatched string into Skip.
 */
package app.mealsearch

/**
 * MealSearchTypeCode.Skip.code が "0"
 */
enum class MealSearchTypeCode(val code: String) {
    Skip("0"),
    FreeWord("1"),
    History("2"),
    MySet("3"),
    MyRecipe("4"),
    MyItem("5"),
    MyCompanyCafeteria("6");

    companion object {
        fun fromCode(value: String): MealSearchTypeCode {
            // For example, "7" maps to Skip, which the factory turns into SkipSearch whatever the
            // food code is.
            return values().find { it.code == value } ?: Skip
        }
    }
}
