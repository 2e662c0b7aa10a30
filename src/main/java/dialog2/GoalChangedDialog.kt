/*
 * Shows a custom-layout dialog with two calorie strings and an OK button that closes it. On first
 * creation the strings come from the arguments built by newInstance, and after recreation they
 * come from the saved state. onSaveInstanceState writes them back under the same keys, so
 * bindDialog must have run before state is saved or the lateinit fields throw.
 */
package dialog2

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.os.bundleOf
import app.ui.binding.CalorieDialogBinding
import app.ui.dialog.BaseDialogFragment
import app.ui.setOnSafeClickListener
import jp.co.symetec.teltaria.R

class GoalChangedDialog : BaseDialogFragment() {

    private lateinit var caloryToTake: String
    private lateinit var caloryToUse: String

    override fun bindDialog(dialog: Dialog, customView: View, savedInstanceState: Bundle?) {
        // Whichever source is used must hold both keys, because a missing value fails at the !!
        // with a NullPointerException.
        if (savedInstanceState == null) {
            caloryToTake = arguments?.getString(KEY_CALORY_TO_TAKE)!!
            caloryToUse = arguments?.getString(KEY_CALORY_TO_USE)!!
        } else {
            caloryToTake = savedInstanceState.getString(KEY_CALORY_TO_TAKE)!!
            caloryToUse = savedInstanceState.getString(KEY_CALORY_TO_USE)!!
        }

        val binding = CalorieDialogBinding.bind(customView)

        binding.ok.setOnSafeClickListener(::onOkClick)
        binding.caloryToTake.text = caloryToTake
        binding.caloryToUse.text = caloryToUse
    }

    override fun createCustomView(inflater: LayoutInflater): View =
        inflater.inflate(R.layout.dialog_goal_changed, null)

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putString(KEY_CALORY_TO_TAKE, caloryToTake)
        outState.putString(KEY_CALORY_TO_USE, caloryToUse)
    }

    /**
     * dismissAllowingStateLoss avoids the IllegalStateException that dismiss would throw if the
     * tap lands after state has been saved.
     */
    private fun onOkClick(view: View) {
        dismissAllowingStateLoss()
    }

    companion object {
        private const val KEY_CALORY_TO_TAKE = "KEY_CALORY_TO_TAKE"
        private const val KEY_CALORY_TO_USE = "KEY_CALORY_TO_USE"

        fun newInstance(
            caloryToTake: String,
            caloryToUse: String
        ): GoalChangedDialog =
            GoalChangedDialog().apply {
                arguments = bundleOf(
                    KEY_CALORY_TO_TAKE to caloryToTake,
                    KEY_CALORY_TO_USE to caloryToUse,
                )
            }

    }

}
