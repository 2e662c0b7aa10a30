/*
 * Deferred action that hands the view model a transform writing the current edit text into the
 * menu's food name.
 */
package foodname

import android.text.Editable
import jp.co.symetec.teltaria.meal.menurequest.MenuRequestActivityViewModel

internal class MenuNameEditAction(
    private val viewModel: MenuRequestActivityViewModel,
    private val editable: Editable?,
) : (() -> Unit) {

    override fun invoke() {
        viewModel.updateMenu(MenuNameEditLambda(editable))
    }
}
