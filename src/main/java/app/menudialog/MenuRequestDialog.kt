/*
 * Shows a full-screen, transparent-background dialog built from a layout and reports which of its
 * three buttons was used as a ButtonChoice. The listener is the parent fragment if it implements
 * ResultListener, otherwise the host activity. It is looked up again on every event, so no
 * listener reference is stored in the dialog. Positive and Negative only notify the listener,
 * while the close button and a dialog cancel report Cancel and then dismiss.
 */
package app.menudialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import app.ui.binding.BalloonDialogBinding
import app.ui.setOnSafeClickListener
import jp.co.symetec.teltaria.R

class MenuRequestDialog : DialogFragment() {

    interface ResultListener {
        fun onMenuAction(fragment: DialogFragment, choice: ButtonChoice)
    }

    enum class ButtonChoice {
        Positive,
        Negative,
        Cancel,
    }

    companion object {

        fun newInstance(): MenuRequestDialog {
            return MenuRequestDialog().apply {
                arguments = bundleOf()
            }
        }
    } //end of companion object

    /**
     * Returns null when neither the parent fragment nor the activity implements ResultListener,
     * and the button events are then dropped.
     */
    fun findListener(): ResultListener? {
        return (parentFragment as? ResultListener) ?: (activity as? ResultListener)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onCancel()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = BalloonDialogBinding.bind(
            LayoutInflater.from(requireContext())
                .inflate(R.layout.dialog_menu_req_add_my_item, null)
        )
        // Back presses and outside touches do not dismiss the dialog, so a Cancel result normally
        // comes from the close button.
        setCancelable(false)
        return Dialog(requireActivity()).apply {
            window?.requestFeature(Window.FEATURE_NO_TITLE)
            setContentView(binding.root)
            // With a transparent window background and a full-screen size, only what the inflated
            // layout draws is visible.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setOnCancelListener { onCancel() }

            // Positive and Negative leave the dialog showing, and the listener decides whether to
            // dismiss it.
            binding.positiveButton.setOnSafeClickListener {
                findListener()?.onMenuAction(fragment = this@MenuRequestDialog, ButtonChoice.Positive)
            }
            binding.negativeButton.setOnSafeClickListener {
                findListener()?.onMenuAction(fragment = this@MenuRequestDialog, ButtonChoice.Negative)
            }
            binding.closeButton.setOnSafeClickListener {
                onCancel()
            }
        }
    }

    /**
     * The listener is told before dismissing, so it still receives an attached fragment, and
     * dismissAllowingStateLoss does not fail if state was already saved.
     */
    private fun onCancel() {
        findListener()?.onMenuAction(fragment = this@MenuRequestDialog, ButtonChoice.Cancel)
        dismissAllowingStateLoss()
    }
}
