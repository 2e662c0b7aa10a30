package menu

import android.text.Editable
import food2.FoodName

/**
 * A null text becomes the food name "null", since toString on a null Editable? yields that string.
 */
class ClearMenuState(private val viewModel: MenuViewModel, private val text: Editable?) :
    () -> Unit {

    override fun invoke() {
        viewModel.updateMenu { old ->
            old.copy(
                foodName = FoodName(text.toString())
            )
        }
    }
}
