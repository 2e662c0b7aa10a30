package category

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import jp.co.symetec.teltaria.R

/**
 * The look-up top screen's recommend buttons: five themes, five moods and six nutrients. Picking
 * one searches with its word; the recommend screen's header shows its title and description.
 * Themes and moods are image cards (iconRes), nutrients text buttons.
 */
enum class LookUpItem(
    val category: ContentCategory,
    @DrawableRes val iconRes: Int?,
    @StringRes val labelRes: Int,
    @StringRes val subtitleRes: Int?,
    @StringRes val descriptionRes: Int,
    private val word: String,
) {
    Theme1(ContentCategory.Theme, R.drawable.look_up_theme_1, R.string.lookUpTheme1, null, R.string.lookUpTheme1Description, "サラダ"),
    Theme2(ContentCategory.Theme, R.drawable.look_up_theme_2, R.string.lookUpTheme2, null, R.string.lookUpTheme2Description, "スープ"),
    Theme3(ContentCategory.Theme, R.drawable.look_up_theme_3, R.string.lookUpTheme3, null, R.string.lookUpTheme3Description, "丼"),
    Theme4(ContentCategory.Theme, R.drawable.look_up_theme_4, R.string.lookUpTheme4, null, R.string.lookUpTheme4Description, "麺"),
    Theme5(ContentCategory.Theme, R.drawable.look_up_theme_5, R.string.lookUpTheme5, null, R.string.lookUpTheme5Description, "定食"),
    Mood1(ContentCategory.Mood, R.drawable.look_up_mood_1, R.string.lookUpMood1, null, R.string.lookUpMood1Description, "さっぱり"),
    Mood2(ContentCategory.Mood, R.drawable.look_up_mood_2, R.string.lookUpMood2, null, R.string.lookUpMood2Description, "こってり"),
    Mood3(ContentCategory.Mood, R.drawable.look_up_mood_3, R.string.lookUpMood3, null, R.string.lookUpMood3Description, "ピリ辛"),
    Mood4(ContentCategory.Mood, R.drawable.look_up_mood_4, R.string.lookUpMood4, null, R.string.lookUpMood4Description, "甘い"),
    Mood5(ContentCategory.Mood, R.drawable.look_up_mood_5, R.string.lookUpMood5, null, R.string.lookUpMood5Description, "温かい"),
    Nutrient1(ContentCategory.Nutrient, null, R.string.lookUpNutrient1, null, R.string.lookUpNutrient1Description, "たんぱく質"),
    Nutrient2(ContentCategory.Nutrient, null, R.string.lookUpNutrient2, null, R.string.lookUpNutrient2Description, "食物繊維"),
    Nutrient3(ContentCategory.Nutrient, null, R.string.lookUpNutrient3, null, R.string.lookUpNutrient3Description, "カルシウム"),
    Nutrient4(ContentCategory.Nutrient, null, R.string.lookUpNutrient4, null, R.string.lookUpNutrient4Description, "鉄"),
    Nutrient5(ContentCategory.Nutrient, null, R.string.lookUpNutrient5, null, R.string.lookUpNutrient5Description, "ビタミンC"),
    Nutrient6(ContentCategory.Nutrient, null, R.string.lookUpNutrient6, null, R.string.lookUpNutrient6Description, "低糖質");

    /** The header's title is the button's label. */
    @get:StringRes
    val titleRes: Int get() = labelRes

    /** The word searched for when this item is picked. */
    fun getWord(): String = word
}
