/*
 * Enumerates three content categories: Theme, Mood and Nutrient.
 */
package category

enum class ContentCategory {
    Theme,
    Mood,
    Nutrient
}
