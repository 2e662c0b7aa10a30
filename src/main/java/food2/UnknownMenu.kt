/*
 * Pairs brand and food names, empty by default, with checks for non-empty names.
 */
package food2

data class UnknownMenu(
        val brandName: BrandName = BrandName(""),
        val foodName: FoodName = FoodName("")
) {
    fun hasBrandName(): Boolean {
        return brandName.name.isNotEmpty()
    }

    fun hasFoodName(): Boolean {
        return foodName.name.isNotEmpty()
    }
}
