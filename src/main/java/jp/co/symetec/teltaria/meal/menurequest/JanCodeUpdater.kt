/*
 * Returns a copy of the menu state whose JAN code is parsed from the given string.
 */
package jp.co.symetec.teltaria.meal.menurequest

import food.JanCode
import food2.UserContributedMenu as MenuState

internal class JanCodeUpdater(private val janCode: String) : (MenuState) -> MenuState {
    override fun invoke(oldMenu: MenuState): MenuState {
        return oldMenu.copy(janCode = JanCode.parse(janCode))
    }
}
