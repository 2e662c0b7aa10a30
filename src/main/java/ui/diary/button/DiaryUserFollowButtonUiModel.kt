/*
 * Works out the follow button's visibility and look from the following, blocked and diary-public
 * flags. Following gives a green filled button with white text and no icon, and not following
 * gives a transparent one with an add-person icon.
 */
package ui.diary.button

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import jp.co.symetec.teltaria.R

data class DiaryUserFollowButtonUiModel(
    private val isFollowing: Boolean,
    private val isBlocked: Boolean,
    private val isMyDiaryPublic: Boolean,
) {

    fun isVisible(): Boolean = showFollowButton

    /**
     * The button is always hidden for a blocked user and otherwise shown if the diary is public or
     * already followed. For example, blocked=false, public=false, following=true is visible. The
     * property is set during construction, so isVisible can read it even though it is declared
     * below.
     */
    private val showFollowButton: Boolean = !isBlocked && (isMyDiaryPublic || isFollowing)

    @ColorRes val backgroundColorRes: Int = if (isFollowing) R.color.clickable_green_bg else R.color.transparent

    @DrawableRes val iconRes: Int = if (!isFollowing) R.drawable.icon_outline_person_add_24_yellow_green else 0

    @ColorRes val borderColorRes: Int = R.color.clickable_green_bg

    @ColorRes val tintColorRes: Int = R.color.clickable_green_bg

    @StringRes val textRes: Int = if (isFollowing) R.string.following else R.string.not_follow

    @ColorRes val textColorRes: Int = if (isFollowing) R.color.white else R.color.clickable_green_bg

}
