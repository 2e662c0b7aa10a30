/*
 * Header model for a registered or unregistered group of scan results; the title resource follows
 * the registered flag, and two drawables give the toggle icon when expanded and otherwise.
 */
package app.meal.barcode

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import jp.co.symetec.teltaria.R

data class ItemGroupUiModel(
    val registered: Boolean,
    @StringRes val titleRes: Int =
        if (registered) R.string.txtBarcodeScanRegisteredTitle else R.string.txtBarcodeScanUnregisteredTitle,
    @DrawableRes val toggleIconExpanded: Int = R.drawable.accordion_toggle_down_9,
    @DrawableRes val toggleIcon: Int = R.drawable.accordion_toggle_up_9
)
