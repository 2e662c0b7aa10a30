/*
 * Lets a host react to a dialog's positive and negative buttons.
 */
package dialog

import app.dialog.BbDialogFragment

interface DialogClickListener {
    fun onDialogPositiveButtonClicked(dialog: BbDialogFragment)
    fun onDialogNegativeButtonClicked(dialog: BbDialogFragment)
}
