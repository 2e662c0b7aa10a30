/*
 * Wraps a food name string; name simply mirrors originalName unchanged.
 */
package food2

data class FoodName(val originalName: String) {
    val name: String = originalName
}
