/*
 * Maps whether a diary user is blocked to the block button's colors, icon and label. A blocked
 * user gets a grey background and border with no icon, and anyone else gets a transparent button
 * with an outlined block icon.
 */
package ui.diary.button

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import jp.co.symetec.teltaria.R

data class DiaryUserBlockButtonUiModel(private val isBlocked: Boolean) {

    @ColorRes val backgroundColorRes: Int = if (isBlocked) R.color.clickable_grey_border else R.color.transparent

    @ColorRes val borderColorRes: Int = if (!isBlocked) R.color.gray15 else R.color.clickable_grey_border

    /**
     * A value of 0 leaves the blocked button without an icon.
     */
    @DrawableRes val iconRes: Int = if (isBlocked) 0 else R.drawable.icon_outline_block_24_gray

    @ColorRes val tintColorRes: Int = R.color.gray15

    @StringRes val textRes: Int = if (isBlocked) R.string.blocked_user else R.string.not_block_user

    @ColorRes val textColorRes: Int = if (isBlocked) R.color.textStandardBlack else R.color.gray15
}
