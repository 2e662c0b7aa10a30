/*
 * Shows a single-button alert whose title and message come from the arguments that newInstance
 * writes, and reports its closing to whichever of the parent fragment and the host activity
 * implements Listener. When the message equals the unexpected-network-error string, the text shown
 * is swapped for the classifier's maintenance message, and that dialog is stored so onResume can
 * pass it to enableLinks. For every other message the field stays null and onResume does nothing.
 */
package dialog2

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import app.network.NetworkErrorClassifier
import jp.co.symetec.teltaria.R

class ConfirmDialog : DialogFragment() {

    /**
     * Set only in the maintenance-message branch of onCreateDialog. The local val there shadows
     * it, so it is written through this.dialog.
     */
    private var dialog: AlertDialog? = null

    interface Listener {
        fun onCancel()
        fun onDismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val title = arguments?.getString("title")
        val message = arguments?.getString("message")

        val onClickListener = DialogInterface.OnClickListener { dialogInterface, which ->
            onPositiveClick(dialogInterface, which)
        }

        // The unexpected network error message is replaced and its dialog kept for link handling in onResume
        val dialog =
                if (TextUtils.equals(message, getString(R.string.dialogNotNetworkUnexpected))) {
                    AlertDialog
                            .Builder(requireActivity())
                            .setTitle(title)
                            .setMessage(NetworkErrorClassifier().getMaintenanceMessage())
                            .setPositiveButton(R.string.dialogOK, onClickListener)
                            .create()
                            .also { this.dialog = it }
                } else {
                    AlertDialog
                            .Builder(requireActivity())
                            .setTitle(title)
                            .setMessage(message)
                            .setPositiveButton(R.string.dialogOK, onClickListener)
                            .create()
                }

        return dialog
    }

    /**
     * Notifies both the parent fragment and the activity when both implement Listener, parent
     * first. Tapping OK also reaches here, through dismiss().
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (parentFragment is Listener) (parentFragment as Listener).onDismiss()
        if (activity is Listener) (activity as Listener).onDismiss()
    }

    /**
     * Runs for a back press or an outside touch, not for the OK button. The dialog then also
     * dismisses, so listeners get onCancel followed by onDismiss.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)

        if (parentFragment is Listener) (parentFragment as Listener).onCancel()
        if (activity is Listener) (activity as Listener).onCancel()
    }

    override fun onResume() {
        super.onResume()
        dialog?.let { NetworkErrorClassifier().enableLinks(it) }
    }

    private fun onPositiveClick(dialInterface: DialogInterface, which: Int) {
        dismiss()
    }

    companion object {

        fun newInstance(title: String?, message: String?) =
                ConfirmDialog().apply {
                    arguments = bundleOf(
                            "title" to title,
                            "message" to message,
                    )
                }
    }
}
