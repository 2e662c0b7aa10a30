/*
 * Shows a short message in a dialog that closes when tapped or by itself after two seconds.
 * newInstance stores the text in the arguments bundle, and bindDialog reads it back when the base
 * class builds the dialog.
 */
package app.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import app.ui.binding.DoneMessageBinding
import jp.co.symetec.teltaria.R
import app.ui.setOnSafeClickListener
import kotlinx.coroutines.delay

/**
 * メッセージを表示するダイアログ
 * */
class DoneMessageDialogFragment : BaseDialogFragment() {

    companion object {
        private const val BUNDLE_KEY_MESSAGE = "BUNDLE_KEY_MESSAGE"

        /**
         * Passing the message through arguments lets it survive when the fragment is recreated.
         */
        fun newInstance(message: String): DoneMessageDialogFragment {
            val fragment = DoneMessageDialogFragment()
            fragment.arguments = bundleOf(BUNDLE_KEY_MESSAGE to message)
            return fragment
        }
    }

    override fun bindDialog(dialog: Dialog, customView: View, bundle: Bundle?) {
        isCancelable = true

        val binding = DoneMessageBinding.bind(customView)

        binding.messageText.text = requireArguments().getString(BUNDLE_KEY_MESSAGE)
        binding.root.setOnSafeClickListener { dismiss() }

        // The countdown only proceeds while the fragment is resumed. The job is cancelled when the
        // lifecycle is destroyed.
        lifecycleScope.launchWhenResumed {
            delay(2000)
            dismiss()
        }
    }

    override fun createCustomView(inflater: LayoutInflater): View {
        // Inflated with no parent because AlertDialog attaches the view through setView.
        return inflater.inflate(R.layout.done_message, null)
    }
}
