/*
 * Picks a size for a recommended search entry from its category.
 */
package lookup.ui

import app.overlay.roundDpToPx
import category.ContentCategory
import category.LookUpItem

data class LookUpRecommendSearchUiModel(private val selected: LookUpItem) {
    /**
     * Theme items use 90 dp and all others 50 dp, passed through roundDpToPx.
     */
    val size = if (selected.category == ContentCategory.Theme) roundDpToPx(90)
    else roundDpToPx(50)
}
