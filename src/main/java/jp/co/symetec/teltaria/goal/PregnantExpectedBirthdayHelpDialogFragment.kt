/*
 * A bottom sheet that offers two choices and reports them to its parent fragment through Callback.
 * onCreateView inflates the layout, requires the parent to implement Callback and wires both
 * buttons. A button tap reports the matching choice and dismisses. Cancelling reports
 * onHelpDismissed. The binding exists only between onCreateView and onDestroyView.
 */
package jp.co.symetec.teltaria.goal

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.overlay.BaseBottomSheetDialogFragment
import app.ui.binding.ExpectedBirthdayBinding
import app.ui.setOnSafeClickListener
import jp.co.symetec.teltaria.R

class PregnantExpectedBirthdayHelpDialogFragment : BaseBottomSheetDialogFragment(), View.OnClickListener {
    interface Callback {
        fun onExpectedBirthdaySelected()

        fun onLastMenstruationSelected()

        fun onHelpDismissed()
    }

    private lateinit var callback: Callback

    private var binding: ExpectedBirthdayBinding? = null

    /**
     * Throws if used outside the view's lifetime, since binding is null before onCreateView and
     * after onDestroyView.
     */
    private val _binding get() = binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        binding = ExpectedBirthdayBinding.bind(inflater.inflate(R.layout.fragment_pregnant_expected_birthday_help_dialog, container, false))
        try {
            // Fails if the sheet is not shown as a child of a fragment implementing Callback (a
            // null parent also fails the cast), turning the error into a RuntimeException.
            callback = parentFragment as Callback
        } catch (e: Exception) {
            throw RuntimeException("Callbackが実装されていません")
        }
        _binding.expectedBirthdayButton.setOnSafeClickListener(this)
        _binding.lastMenstruationButton.setOnSafeClickListener(this)
        return _binding.root
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Reached only when the sheet is cancelled, not on the dismiss() after a button tap, so a
        // choice and onHelpDismissed are never both sent.
        callback.onHelpDismissed()
    }

    override fun onClick(view: View) {
        if (view == _binding.expectedBirthdayButton) {
            callback.onExpectedBirthdaySelected()
        } else if (view == _binding.lastMenstruationButton) {
            callback.onLastMenstruationSelected()
        }
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
