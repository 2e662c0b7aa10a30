/*
 * Nested holder for one food's detail and its nutrient graph: FoodDetail groups energy, protein,
 * lipid and carbohydrate as NutrientAmount name, amount and unit strings, and each NutrientItem
 * pairs such strings with a NutrientGoal of integer lower limit, upper limit and value.
 */
package app.meal2

data class NutrientPercentage(val food: FoodDetail, val nutrientGraph: List<NutrientItem>) {
    class FoodDetail(val itemId: Int,
                     val name: String,
                     val brandName: String,
                     val portionGuideline: String,
                     val energy: NutrientAmount,
                     val protein: NutrientAmount,
                     val lipid: NutrientAmount,
                     val carbohydrate: NutrientAmount)

    class NutrientAmount(val name: String,
                         val amount: String,
                         val unit: String)

    class NutrientItem(val name: String,
                       val amount: String,
                       val unit: String,
                       val percentage: NutrientGoal)

    class NutrientGoal(val goalLowerLimit: Int,
                       val goalUpperLimit: Int,
                       val value: Int)
}
