package app.serving

import androidx.annotation.VisibleForTesting

/**
 * A wrapper for a nullable value to determine the number of servings.
 *
 * @param serving The value to be used, or null if unknown.
 */
class ServingCount(
    private val serving: Int?,
) {

    fun value(): Int? {
        return serving
    }

    /**
     * Determine if servings number equals one.
     */
    fun isSingle(): Boolean {
        // Null is never single, so this is false when the count is unknown.
        return serving == 1
    }

    /**
     * Determine if servings number is ten or greater.
     */
    fun isTenOrMore(): Boolean {
        // Ten counts here but not in isOverTen.
        return serving != null && serving >= 10
    }

    /**
     * Determine if servings number is greater than ten.
     */
    @VisibleForTesting
    fun isOverTen(): Boolean {
        return serving != null && serving > 10
    }

    /**
     * Determine if servings number is two or fewer.
     */
    fun isTwoOrFewer(): Boolean {
        // Two counts here but not in isBelowTwo.
        return serving != null && serving <= 2
    }

    /**
     * Determine if servings number is below two.
     */
    @VisibleForTesting
    fun isBelowTwo(): Boolean {
        return serving != null && serving < 2
    }

    /**
     * Determine if servings number is invalid.
     * A value is considered invalid if it is null,
     * below two, or greater than ten.
     */
    fun isInvalid(): Boolean {
        // The valid range is 2 to 10 inclusive: 1 and 11 are invalid, as is null.
        return serving == null || isBelowTwo() || isOverTen()
    }

    companion object
}
