/*
 * Menu entry that carries an error message in name, with every other field left at its default.
 */
package app.menu2

class ErrorMenuItem(message: String) : MenuListItemData(
    name = message,
)
