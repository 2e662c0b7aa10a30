/*
 * Builds the quantity section's display state from a UserContributedMenu and a requested
 * radio-button id. The id passed in is only a starting value, because init overrides it from the
 * menu's quantities. copy goes back through the constructor, so init runs again and may replace
 * the id passed to copy. equals and hashCode compare the menu and the resolved id.
 */
package ui.menurequest

import android.view.View
import androidx.annotation.IdRes
import app.nutrition2.NutritionDetailUiModel
import food2.UserContributedMenu
import jp.co.symetec.teltaria.R

class QuantityUiModel(
    private val userContributedMenu: UserContributedMenu,
    @IdRes checkedRadioButtonId:Int = View.NO_ID,
) {
    /**
     * Mutable after construction, but init sets it first.
     */
    var checkedRadioButtonId = checkedRadioButtonId

    val quantityText: String = NutritionDetailUiModel.textOf(userContributedMenu.nutritionPackageQuantity)
    val menuTitle: String = userContributedMenu.foodQuantityUnit
    val selectedQuantityText: String

    val flagged: Boolean = userContributedMenu.isComplete

    init {
        // With a zero total quantity there is no selection and no selected text.
        if (userContributedMenu.foodTotalQuantity.isZero) {
            selectedQuantityText = ""
            this.checkedRadioButtonId = View.NO_ID
        } else {
            // When the package and total quantities match, the same-quantity button is chosen. The
            // one exception is a requested unknown-quantity id, which is kept as passed.
            if (userContributedMenu.nutritionPackageQuantity == userContributedMenu.foodTotalQuantity) {
                selectedQuantityText = ""
                if (this.checkedRadioButtonId != R.id.radioButtonQuantityUnknown) {
                    this.checkedRadioButtonId = R.id.radioButtonSameQuantity
                }
            } else {
                // When the quantities differ, the total is shown as text. The different-quantity
                // button is forced, whatever id was passed.
                selectedQuantityText = NutritionDetailUiModel.textOf(userContributedMenu.foodTotalQuantity)
                this.checkedRadioButtonId = R.id.radioButtonDifferentQuantity
            }
        }
    }

    fun copy(
        userContributedMenu: UserContributedMenu = this.userContributedMenu,
        @IdRes checkedRadioButtonId: Int = this.checkedRadioButtonId
    ): QuantityUiModel {
        return QuantityUiModel(userContributedMenu, checkedRadioButtonId)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QuantityUiModel) return false

        if (userContributedMenu != other.userContributedMenu) return false
        if (checkedRadioButtonId != other.checkedRadioButtonId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = userContributedMenu.hashCode()
        result = 31 * result + checkedRadioButtonId.hashCode()
        return result
    }

    override fun toString(): String {
        return "QuantityUiModel(userContributedMenu=$userContributedMenu, checkedRadioButtonId=$checkedRadioButtonId)"
    }

    companion object
}
