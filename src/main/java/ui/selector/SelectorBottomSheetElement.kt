/*
 * Describes one sheet row; the secondary constructors set text to null so textRes is shown, and
 * the two-argument one sets iconRes to 0 for no icon.
 */
package ui.selector

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class SelectorBottomSheetElement(
    @DrawableRes val iconRes: Int,
    @StringRes val textRes: Int,
    val text: String?,
    val id: Int
) {
    constructor(@StringRes textRes: Int, id: Int) : this(
        0,
        textRes,
        null,
        id
    )
    constructor(@DrawableRes iconRes: Int, @StringRes textRes: Int, id: Int) : this(
        iconRes,
        textRes,
        null,
        id
    )
}
