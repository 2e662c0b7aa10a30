/*
 * Returns a copy of the menu state with its food name replaced by the given string.
 */
package jp.co.symetec.teltaria.meal.menurequest

import food2.FoodName
import food2.UserContributedMenu as MenuState

internal class FoodNameUpdater(private val foodName: String) : (MenuState) -> MenuState {
    override fun invoke(oldMenu: MenuState): MenuState {
        return oldMenu.copy(foodName = FoodName(foodName))
    }
}
