/*
 * Picks the drawer's premium menu icon from the premium sale flag.
 */
package app.home2

import androidx.annotation.DrawableRes
import app.di.AppContainer
import jp.co.symetec.teltaria.R

data class HomeDrawerPremiumUiModel(
    private val onSale: Boolean = AppContainer.getInstance().featureToggleStore.get().isOnSalePremium,
) {
    @DrawableRes
    val iconRes: Int = when {
        onSale -> R.drawable.drawer_menu_premium_sale
        else -> R.drawable.drawer_menu_premium
    }
}
