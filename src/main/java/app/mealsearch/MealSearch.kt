/*
 * Holds a meal search's type and optional food code, with equality and hashing built from both
 * values.
 */
package app.mealsearch

/**
 * 食事検索の種別と食品コード
 */
sealed class MealSearch(
        val searchType: String,
        val foodCode: String?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Different subclasses never count as equal, even when their type and code match.
        if (javaClass != other?.javaClass) return false
        other as MealSearch

        if (searchType != other.searchType) return false
        if (foodCode != other.foodCode) return false

        return true
    }

    override fun hashCode(): Int {
        var result = searchType.hashCode()
        result = 31 * result + (foodCode?.hashCode() ?: 0)
        return result
    }

}
