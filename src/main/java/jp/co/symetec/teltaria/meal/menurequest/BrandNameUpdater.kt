/*
 * Returns a copy of the menu state with its brand name replaced by the given string.
 */
package jp.co.symetec.teltaria.meal.menurequest

import food2.BrandName
import food2.UserContributedMenu as MenuState

internal class BrandNameUpdater(private val brandName: String) : (MenuState) -> MenuState {
    override fun invoke(oldMenu: MenuState): MenuState {
        return oldMenu.copy(brandName = BrandName(brandName))
    }
}
