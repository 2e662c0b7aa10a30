/*
 * On each event, shows a menu-request-complete dialog with the menuReqComplete text in the
 * fragment's child fragment manager.
 */
package app.meal.barcode

import app.extension.fragmentTag
import jp.co.symetec.teltaria.R
import ui.meal.dialog.MenuReqCompleteDialogFragment

class RequestCompleteAction(
    private val fragment: BarcodeResultFragment,
) : (Unit) -> Unit {
    override fun invoke(unit: Unit) {
        val dialog = MenuReqCompleteDialogFragment.newInstance(fragment.getString(R.string.menuReqComplete))
        dialog.show(fragment.childFragmentManager, dialog.fragmentTag())
    }
}
