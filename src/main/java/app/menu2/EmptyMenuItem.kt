/*
 * Menu entry made only of MenuListItemData defaults: type "1" and empty text fields.
 */
package app.menu2

class EmptyMenuItem : MenuListItemData(
)
