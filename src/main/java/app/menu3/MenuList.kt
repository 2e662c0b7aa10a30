/*
 * Supplies the fixed menu kinds, building a new mutable list on each call so that one caller's
 * changes are not seen by others.
 */
package app.menu3

import app.dorvilix.MenuKind

class MenuList {

    companion object MenuListCompanion {

        fun getMenus(): ArrayList<MenuKind> {
            val menus = ArrayList<MenuKind>()
            menus.add(MenuKind.ChallengeMenu)
            menus.add(MenuKind.Shashoku)
            return menus
        }

    }
}
