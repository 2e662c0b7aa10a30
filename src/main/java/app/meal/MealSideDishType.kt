/*
 * Lists the side-dish kinds: side dish, alcohol, or alcohol with sweets.
 */
package app.meal

enum class MealSideDishType {
    SideDish,
    Alcohol,
    AlcoholAndSweets
}
