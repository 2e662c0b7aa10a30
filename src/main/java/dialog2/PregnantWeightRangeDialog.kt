/*
 * Shows a message giving the pregnancy week and the goal weight range after a weight change.
 * showIfNeeded shows it at most once per new week. It first records the higher week count in the
 * feature toggle store, then passes week, minimum and maximum as argument strings. bindDialog
 * takes those values from the arguments on first creation, or from the saved state on recreation.
 * onSaveInstanceState writes them back under the same keys. On dismiss, a BodyInfoActivity host is
 * told to check its pending dialogs.
 */
package dialog2

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager

import app.di.AppContainer
import app.extension.fragmentTag
import app.ui.binding.ImageMessageOkDialogBinding
import app.ui.dialog.BaseDialogFragment
import app.ui.setOnSafeClickListener

import healthrecord.PregnancyDialogParam

import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.search.body.BodyInfoActivity

class PregnantWeightRangeDialog : BaseDialogFragment() {
    companion object {
        fun showIfNeeded(param: PregnancyDialogParam?, fragmentManager: FragmentManager): Boolean {
            // Any null param, an unchanged weight or an unknown week count returns false without
            // touching the store.
            if (param != null && param.weightChanged && param.weeks != null) {
                val weeks = param.weeks
                // Example: with 20 stored, weeks 21 shows the dialog and stores 21. A later call
                // with 21 or less then returns false.
                if (weeks > AppContainer.create().featureToggleStore.get().pregnantWeeks) {
                    val userPrefs = AppContainer.create().featureToggleStore.get()
                    userPrefs.pregnantWeeks = param.weeks
                    val dialog = PregnantWeightRangeDialog()
                    // bindDialog reads all three values with getString and !!, so each must be
                    // stored here as a String.
                    dialog.arguments = bundleOf(
                        "KEY_WEEKS" to param.weeks.toString(),
                        "KEY_WEIGHT_MIN" to param.goalWeightMin,
                        "KEY_WEIGHT_MAX" to param.goalWeightMax,
                    )
                    dialog.show(fragmentManager, dialog.fragmentTag())
                    return true
                }
            }
            return false
        }
    }

    private lateinit var weeks: String
    private lateinit var weightMin: String
    private lateinit var weightMax: String

    override fun bindDialog(
        dialog: Dialog,
        customView: View,
        savedInstanceState: Bundle?,
    ) {
        // A fresh dialog reads the arguments; a recreated one reads the values that
        // onSaveInstanceState saved under the same keys.
        if (savedInstanceState == null) {
            weeks = arguments?.getString("KEY_WEEKS")!!
            weightMin = arguments?.getString("KEY_WEIGHT_MIN")!!
            weightMax = arguments?.getString("KEY_WEIGHT_MAX")!!
        } else {
            weeks = savedInstanceState.getString("KEY_WEEKS")!!
            weightMin = savedInstanceState.getString("KEY_WEIGHT_MIN")!!
            weightMax = savedInstanceState.getString("KEY_WEIGHT_MAX")!!
        }
        val binding = ImageMessageOkDialogBinding.bind(customView)
        // Both buttons only dismiss, so either one ends in onDismiss.
        binding.cancelButton.apply {
            setOnSafeClickListener {
                this@PregnantWeightRangeDialog.dismiss()
            }
        }
        binding.okButton.apply {
            setOnSafeClickListener {
                this@PregnantWeightRangeDialog.dismiss()
            }
        }
        // The format string receives week, minimum and maximum in that order.
        binding.messageView.text = String.format(
            getString(R.string.pregnantWeightRangeMessage),
            weeks,
            weightMin,
            weightMax,
        )
    }

    override fun createCustomView(inflater: LayoutInflater): View = inflater.inflate(R.layout.dialog_pregnant_weight_range, null)

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val currentActivity = activity
        // Only a BodyInfoActivity host gets the follow-up; under any other host the dismiss does
        // nothing more.
        if (currentActivity is BodyInfoActivity) {
            currentActivity.checkPendingDialogs()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The keys must match the ones bindDialog reads; the order of the puts does not matter.
        outState.putString("KEY_WEEKS", weeks)
        outState.putString("KEY_WEIGHT_MAX", weightMax)
        outState.putString("KEY_WEIGHT_MIN", weightMin)
    }
}
