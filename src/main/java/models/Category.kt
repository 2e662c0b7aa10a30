package models

import app.menu2.MenuListItemData

/** One named group of a cafeteria's menus. */
class Category(val name: String) {
    val menus: ArrayList<MenuListItemData> = ArrayList()
}
