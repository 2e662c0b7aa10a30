package jp.co.symetec.teltaria.advice.nutrition

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import jp.co.symetec.teltaria.R

/**
 * The nutrients a detail screen can show; id is the key of the advice's nutrient graph entries.
 */
enum class NutritionType(val id: String, @StringRes val titleRes: Int) {
    Energy("energy", R.string.calorie),
    Protein("protein", R.string.protein),
    Lipid("lipid", R.string.fat),
    Carbohydrate("carbohydrate", R.string.carbohydrate),
    Salt("salt", R.string.salt),
    Calcium("calcium", R.string.calcium),
    Potassium("potassium", R.string.potassium),
    Magnesium("magnesium", R.string.magnesium),
    Iron("iron", R.string.iron),
    Zinc("zinc", R.string.zinc),
    VitaminA("vitamin_a", R.string.vitamin_a),
    VitaminB1("vitamin_b1", R.string.vitamin_b1),
    VitaminB2("vitamin_b2", R.string.vitamin_b2),
    Niacin("niacin", R.string.niacin),
    PantothenicAcid("pantothenic_acid", R.string.pantothenic_acid),
    VitaminB6("vitamin_b6", R.string.vitamin_b6),
    VitaminB12("vitamin_b12", R.string.vitamin_b12),
    VitaminC("vitamin_c", R.string.vitamin_c),
    VitaminD("vitamin_d", R.string.vitamin_d),
    VitaminE("vitamin_e", R.string.vitamin_e),
    Folate("folate", R.string.folate),
    Cholesterol("cholesterol", R.string.cholesterol),
    Saturated("saturated", R.string.saturated),
    Fiber("fiber", R.string.dietary_fiber);

    /** The overview and the pager's description page. */
    @StringRes
    val descriptionRes: Int = R.string.nutrition_detail_description

    /** The pager's role page. */
    @StringRes
    val roleRes: Int = R.string.nutrition_detail_role

    /** Foods rich in the nutrient; an empty list hides the section. */
    val richItems: List<RichItem> = emptyList()

    /** Foods that bring too much of it; an empty list hides the section. */
    val excessItems: List<ExcessItem> = emptyList()

    @StringRes
    val excessText: Int = R.string.nutrition_detail_excess_text

    val tips: List<Tip> = emptyList()

    val hasTips: Boolean get() = tips.isNotEmpty()

    @StringRes
    val tipsTitle: Int = R.string.nutrition_detail_tips_title

    class RichItem(
        @DrawableRes val thumbnail: Int,
        @StringRes val name: Int,
        @StringRes val quantity: Int,
        val nutritionAmount: String,
        val nutritionAmountUnit: String,
    )

    class ExcessItem(@DrawableRes val thumbnail: Int, @StringRes val menuName: Int)

    class Tip(val index: String, val title: String, val content: String)

    companion object {
        /** An unknown id gives Energy, the first entry. */
        fun parse(id: String?): NutritionType = values().firstOrNull { it.id == id } ?: Energy
    }
}
