/*
 * On each event, shows a done-message dialog with the menu_req_log_exist_food text in the
 * fragment's child fragment manager, tagged by its fragment tag.
 */
package app.meal.barcode

import app.extension.fragmentTag
import app.ui.dialog.DoneMessageDialogFragment
import jp.co.symetec.teltaria.R

class LogExistsAction(
    private val fragment: BarcodeResultFragment,
) : (Unit) -> Unit {
    override fun invoke(event: Unit) {
        val dialog =
            DoneMessageDialogFragment.newInstance(fragment.getString(R.string.menu_req_log_exist_food))
        dialog.show(fragment.childFragmentManager, dialog.fragmentTag())
    }
}
