/*
 * Reads a LookUpItem's resource ids once, at construction, for the header. Image visibility
 * depends only on whether the category is Theme.
 */
package app.foodmenu

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import category.ContentCategory
import category.LookUpItem

data class LookUpRecommendSearchHeaderUiModel(
    private val selected: LookUpItem,
) {
    val isThemeSelected: Boolean = selected.category == ContentCategory.Theme
    /**
     * A null icon resource maps to 0.
     */
    @DrawableRes val iconRes: Int = selected.iconRes ?: 0

    @StringRes val titleRes: Int = selected.titleRes

    @StringRes val descriptionRes: Int = selected.descriptionRes
}
