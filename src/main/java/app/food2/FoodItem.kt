package app.food2

/**
 * A food's descriptive fields. nutrients is never null, though its fields may be.
 */
data class FoodItem(

    /**
     * コード
     */
    val code: String = "",

    /**
     * 名前
     */
    val name: String = "",

    /**
     * 分類
     */
    val category: String = "",

    val description: String = "",

    val nutrients: FoodNutrient = FoodNutrient(),

    val unit: String = "",

    val extra: String = "",

    /** The search_v2 marker of a search result; "1" counts as a match. */
    val note: String? = null,

    val brandName: String? = null,

    val name2: String? = null,

    val image: String? = null,
)
