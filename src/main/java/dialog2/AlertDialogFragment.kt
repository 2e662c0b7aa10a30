/*
 * Shows an AlertDialog built from a caller-supplied AlertDialog.Builder inside a DialogFragment.
 * The companion show() does nothing if a fragment with the same tag already exists. Otherwise it
 * hands the builder and dismiss listener to a new instance before showNow. onCreateDialog turns
 * that builder into the dialog, onDismiss runs the listener before the framework's own handling,
 * and every pause or state save closes the dialog.
 */
package dialog2

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import io.Logger

//アラートダイアログフラグメント
class AlertDialogFragment : DialogFragment() {

    /**
     * Set only by show() before showNow, so a fragment created any other way reaches
     * onCreateDialog with null and throws.
     */
    private var builder: AlertDialog.Builder? = null

    private var dismissListener : () -> Unit = {}

    /**
     * Uses the state-loss variant so it can run from onSaveInstanceState; any exception is only
     * logged.
     */
    private fun dismissSafely() {
        try {
            dismissAllowingStateLoss()
        } catch (e: Exception) {
            Logger.warn(e, e.message)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return builder?.create() ?: throw IllegalStateException("AlertDialog.Builder is null")
    }

    override fun onDismiss(dialog: DialogInterface) {
        dismissListener.invoke()
        super.onDismiss(dialog)
    }

    override fun onPause() {
        // Closing on every pause means the dialog does not stay open once the host leaves the
        // foreground.
        dismissSafely()
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        dismissSafely()
        super.onSaveInstanceState(outState)
    }

    companion object {

        fun findDialog(manager: FragmentManager, tag: String): AlertDialogFragment? {
            return manager.findFragmentByTag(tag) as? AlertDialogFragment
        }

        fun show(manager: FragmentManager, builder: AlertDialog.Builder, tag: String, dismissListener: () -> Unit) {
            //インスタンスが存在していたら何もしない
            if (findDialog(manager, tag) != null) {
                return
            }

            try {
                AlertDialogFragment().apply {
                    this.builder = builder
                    this.dismissListener = dismissListener
                    // showNow commits synchronously, so a findDialog with the same tag finds this
                    // instance as soon as the call returns.
                    showNow(manager, tag)
                }

            } catch (e : Exception) {
                Logger.error(e, e.message)
            }
        }
    }
}
