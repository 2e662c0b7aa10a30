/*
 * Shows a non-cancelable alert dialog whose title, message and style come from the arguments
 * bundle, and reports button presses to the hosting activity. onAttach requires the host to
 * implement DialogClickListener, which lets the button handlers cast the activity without
 * checking. onCreateDialog reads the DisplayStyle and picks one of two builders, so the arguments
 * must be set through newInstance before the framework creates the dialog.
 */
package app.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.newrelic.agent.android.instrumentation.Instrumented
import dialog.DialogClickListener
import app.types.DisplayStyle
import sdk.config.DialogStrings
import sdk.config.SdkConfig

@Instrumented
class BbDialogFragment : DialogFragment() {

    companion object DialogFactory {
        /**
         * Data travels in arguments rather than constructor parameters, so the framework can
         * recreate the fragment with the same bundle.
         */
        fun newInstance(bundle: Bundle): BbDialogFragment {
            val fragment = BbDialogFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private fun buildNormalDialog(): Dialog {
        val args = arguments
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(args?.getString(SdkConfig.dialogTitleKey))
        builder.setMessage(args?.getString(SdkConfig.dialogMessageKey))
            .setPositiveButton(getString(DialogStrings.positiveButton)) { dialog, id ->
                val callback = this.activity as DialogClickListener
                callback.onDialogPositiveButtonClicked(this)
            }
            .setNegativeButton(getString(DialogStrings.negativeButton)) { dialog, id ->
                val callback = this.activity as DialogClickListener
                callback.onDialogNegativeButtonClicked(this)
            }
        return builder.create()
    }

    private fun buildPopupDialog(): Dialog {
        val args = this.arguments
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(args?.getString(SdkConfig.dialogTitleKey))
        builder.setMessage(args?.getString(SdkConfig.dialogMessageKey))
        builder.setView(view)
            .setNegativeButton(getString(DialogStrings.closeButton)) { dialog, id ->
                val callback = this.activity as DialogClickListener
                callback.onDialogNegativeButtonClicked(this)
            }
        return builder.create()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Checking at attach time makes a host without the listener fail as soon as it attaches,
        // not later when a click handler's cast would throw.
        if (context !is DialogClickListener) {
            throw UnsupportedOperationException("Please implement BbDialogInterface.")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = this.arguments
        // The non-null cast throws if arguments are null or the style entry is missing, so the
        // bundle must carry a DisplayStyle under this key.
        val type = args?.getSerializable(SdkConfig.dialogStyleKey) as DisplayStyle
        // Back presses and outside touches do not dismiss, so the dialog ends only through its
        // buttons.
        isCancelable = false
        return when (type) {
            DisplayStyle.NORMAL -> buildNormalDialog()
            DisplayStyle.POPUP -> buildPopupDialog()
        }
    }
}
