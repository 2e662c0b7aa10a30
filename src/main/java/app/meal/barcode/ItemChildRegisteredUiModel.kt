/*
 * Row model for a scanned code that has a food record; the name defaults to empty and the calorie
 * label to "- kcal" when unknown.
 */
package app.meal.barcode

import food.JanCodeMenu

data class ItemChildRegisteredUiModel(
    override val janCodeMenu: JanCodeMenu,
    val name: String = janCodeMenu.readyMadeFood?.name.orEmpty(),
    val cal: String = "%s kcal".format(janCodeMenu.readyMadeFood?.nutrients?.calorie ?: "-")
) : BarcodeResultAdapter.ChildItem
