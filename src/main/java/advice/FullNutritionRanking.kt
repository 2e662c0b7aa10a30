/*
 * Holds an enable flag and two nutrition ranking lists, read through plain getters; neither list
 * can be null.
 */
package advice

class FullNutritionRanking (
    private val enableFullNutritionRanking: Boolean,
    private val actual: List<NutritionRankingMenuItem>,
    private val actualAndPlan: List<NutritionRankingMenuItem>,
) {
    fun isEnableFullNutritionRanking() = enableFullNutritionRanking
    fun getActual() = actual
    fun getActualAndPlan() = actualAndPlan
}
