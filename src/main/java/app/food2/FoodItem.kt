package app.food2

/**
 * A food's descriptive fields. nutrients is never null, though its fields may be.
 */
interface FoodItem {

    /**
     * コード
     */
    val code: String

    /**
     * 名前
     */
    val name: String

    /**
     * 分類
     */
    val category: String

    val description: String

    val nutrients: FoodNutrient

}
