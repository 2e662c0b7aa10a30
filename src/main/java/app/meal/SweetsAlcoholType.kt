/*
 * Lists the categories: sweets, alcohol, or both sweets and alcohol combined.
 */
package app.meal

enum class SweetsAlcoholType {
    Sweets,
    Alcohol,
    SweetsAndAlcohol,
}
