package lookup.ui

import app.overlay.roundDpToPx
import category.ContentCategory
import category.LookUpItem

data class LookUpRecommendSearchUiModel(private val selected: LookUpItem) {
    /**
     * Theme items get 90 dp, every other category 50 dp, rounded to pixels.
     */
    val size = if (selected.category == ContentCategory.Theme) 90.roundDpToPx()
    else 50.roundDpToPx()
}
