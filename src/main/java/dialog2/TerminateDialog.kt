/*
 * Shows a confirmation with OK and Cancel buttons. OK calls finish() on the host activity, while
 * Cancel only dismisses the dialog and leaves the activity running.
 */
package dialog2

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import jp.co.symetec.teltaria.R

class TerminateDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog
                .Builder(requireActivity())
                .setTitle(R.string.dialogCheckTitle)
                .setMessage(R.string.dialogTerminate)
                .setPositiveButton(R.string.dialogOK, ::onTerminateConfirmed)
                .setNegativeButton(R.string.dialogCancel, ::onCancelClicked)
                .create()
    }

    private fun onTerminateConfirmed(dialInterface: DialogInterface, which: Int) {
        requireActivity().finish()
    }

    private fun onCancelClicked(dialInterface: DialogInterface, which: Int) {
        dismiss()
    }

}
