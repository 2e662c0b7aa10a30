/*
 * Base for dialog fragments that place a subclass-supplied custom view inside an AlertDialog.
 * onCreateDialog inflates the view, builds the dialog from createDialogBuilder, and optionally
 * clears the window background. It then hands the dialog and view to bindDialog for setup.
 * Subclasses must provide the view and the binding, and they may override the builder and the
 * background choice. The class also implements New Relic's TraceFieldInterface and stores the
 * trace it receives.
 */
package app.ui.dialog

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace

@Instrumented
abstract class BaseDialogFragment : DialogFragment(), TraceFieldInterface {
    override fun _nr_setTrace(trace: Trace?) {
        try {
            _nr_trace = trace
        } catch (exception: Exception) {
            // Fail gracefully
        }
    }

    var _nr_trace: Trace? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // requireContext throws if the fragment is not attached, so this runs only while it is
        // attached.
        val inflater = LayoutInflater.from(requireContext())
        val view = createCustomView(inflater)

        val dialog = createDialogBuilder()
            .setView(view)
            .create()

        // This defaults to true, so the window background is made transparent unless a subclass
        // returns false.
        if (shouldUseTransparentBackground()) {
            dialog.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        }

        // Called after the window is set up and before the dialog is returned, so bindings work on
        // the finished but not yet shown dialog.
        bindDialog(dialog, view, savedInstanceState)

        return dialog
    }

    /**
     * サブクラスでカスタムViewを生成します
     */
    protected abstract fun createCustomView(inflater: LayoutInflater): View

    /**
     * サブクラスで View をバインドします
     */
    protected abstract fun bindDialog(dialog: Dialog, customView: View, savedInstanceState: Bundle?)

    /**
     * AlertDialog.Builder を提供する（サブクラスでカスタムしてもOK）
     */
    protected open fun createDialogBuilder(): AlertDialog.Builder =
        AlertDialog.Builder(requireActivity())

    /**
     * ダイアログ背景を透明にするかどうか
     */
    protected open fun shouldUseTransparentBackground(): Boolean = true
}
