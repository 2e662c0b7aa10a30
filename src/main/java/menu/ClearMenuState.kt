/*
 * Writes the editable's current text into the view model's new menu as its food name.
 */
package menu

import android.text.Editable
import food2.FoodName
import jp.co.symetec.teltaria.meal.search.barcode.SearchJanCodeMenuViewModel

class ClearMenuState(private val viewModel: SearchJanCodeMenuViewModel, private val text: Editable?) :
    () -> Unit {

    override fun invoke() {
        viewModel.updateNewMenu {
            // The copy keeps every other field of the current menu and replaces only foodName.
            copy(
                foodName = FoodName(text.toString())
            )
        }
    }
}
