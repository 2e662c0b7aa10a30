/*
 * Wraps a user-contributed menu for the name screen and derives whether it can be submitted and
 * which button label to show.
 */
package foodname

import androidx.annotation.StringRes
import food2.UserContributedMenu
import jp.co.symetec.teltaria.R

data class FoodNameUiModel(
    val userContributedMenu: UserContributedMenu,
    private val isFoodImageProvision: Boolean
) {
    /**
     * True only when the menu has both a food name and a brand name.
     */
    val submittable = userContributedMenu.hasFoodName() && userContributedMenu.hasBrandName()
    @StringRes
    val buttonTextRes = if (isFoodImageProvision) R.string.txtComplete else R.string.txtNext
}
