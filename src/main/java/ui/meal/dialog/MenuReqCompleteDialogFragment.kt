/*
 * Shows a balloon dialog with a message passed in through newInstance. It closes when its view is
 * tapped, when it is cancelled, or by itself two seconds after it resumes, and dismiss is called
 * from all three paths.
 */
package ui.meal.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import app.ui.binding.BalloonMessageBinding
import app.ui.dialog.BaseDialogFragment
import app.ui.setOnSafeClickListener
import jp.co.symetec.teltaria.R
import kotlinx.coroutines.delay

class MenuReqCompleteDialogFragment : BaseDialogFragment() {

    companion object {
        private const val BUNDLE_KEY_MESSAGE = "BUNDLE_KEY_MESSAGE"
        fun newInstance(
            message: String
        ): MenuReqCompleteDialogFragment =
            MenuReqCompleteDialogFragment().apply {
                // The message is kept in the arguments so it survives recreation. requireArguments
                // in bindDialog throws if the fragment was built without them.
                arguments = bundleOf(BUNDLE_KEY_MESSAGE to message)
            }
    }

    override fun createCustomView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.dialog_menu_req_contributed, null)
    }

    override fun bindDialog(dialog: Dialog, customView: View, savedInstanceState: Bundle?) {
        isCancelable = true
        with(BalloonMessageBinding.bind(customView)) {
            root.setOnSafeClickListener(::onCloseClick)
            messageText.setText(requireArguments().getString(BUNDLE_KEY_MESSAGE))

            // The timer only advances while the fragment is resumed, and the job is cancelled when
            // the lifecycle is destroyed, so dismiss is not called after that.
            lifecycleScope.launchWhenResumed {
                delay(2000)
                dismiss()
            }
        }
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

}
