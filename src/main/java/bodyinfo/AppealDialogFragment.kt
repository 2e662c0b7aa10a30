/*
 * Shows a premium promotion dialog for a weight-loss goal at most once per goal, and sends the
 * premium button to the billing purchase screen. The companion show() rejects null, None and goals
 * already in the feature toggle store's displayed list. It saves the goal to that list, then shows
 * the fragment with the goal in its arguments. onCreateDialog reads the goal back, binds the
 * buttons, logs an analytics event and builds an AlertDialog with a transparent window background.
 */
package bodyinfo

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.abtest.BodyAppealAbTest
import app.billing3.ScreenEntryPoint
import app.di.AppContainer
import app.screen.ScreenCode
import app.ui.binding.PremiumPromoBinding
import app.ui.setOnSafeClickListener
import analytics.AnalyticsEvent
import healthrecord.WeightLossGoal
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.billing.BillingPurchaseActivity

class AppealDialogFragment : DialogFragment() {

    companion object {
        /**
         * Returns true only when a dialog was shown, and false for null, None or an already
         * displayed goal.
         */
        fun show(appeal: WeightLossGoal?, fragmentManager: FragmentManager): Boolean {
            if (appeal == null || appeal == WeightLossGoal.None) {
                return false
            }
            // 同じダイアログは一度だけしか開かない
            val appeals = AppContainer.getInstance().featureToggleStore.get().getDisplayedRecordBodyAppeals()
            if (appeals.contains(appeal)) {
                return false
            }
            // The goal is saved as displayed before the dialog appears, so it stays suppressed
            // even if the user closes the dialog at once.
            appeals.add(appeal)
            AppContainer.getInstance().featureToggleStore.get().setDisplayedRecordBodyAppeals(appeals)
            AppealDialogFragment().apply {
                arguments = bundleOf(
                    KEY_VALID_APPEAL to appeal,
                )
                show(
                    fragmentManager,
                    "fragment_tag_" + AppealDialogFragment::class.java.canonicalName,
                )
            }
            return true
        }

        private const val KEY_VALID_APPEAL = "KEY_VALID_APPEAL"
    }

    @DrawableRes
    private fun getAppealImageRes(appeal: WeightLossGoal): Int {
        BodyAppealAbTest.isProposal()
        return R.drawable.body_info_appeal_b
    }

    /**
     * The when has no else branch, so a new WeightLossGoal value needs a branch here. For example,
     * WeightLoss2kg maps to the BodyInfoWeightLoss2kg entry point.
     */
    private fun toPurchaseProduct(appeal: WeightLossGoal) = when (appeal) {
        WeightLossGoal.WeightLoss2kg -> ScreenEntryPoint.BodyInfoWeightLoss2kg
        WeightLossGoal.None -> ScreenEntryPoint.Default
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    private fun onPremiumClicked(appeal: WeightLossGoal, view: View) {
        dismiss()
        // If the fragment is no longer attached to an activity, the dialog still closes but no
        // purchase screen starts.
        activity?.let {
            it.startActivityForResult(
                BillingPurchaseActivity.createIntent(it, toPurchaseProduct(appeal)),
                ScreenCode.BILLING.requestCode
            )
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_bodyinfo_appeal, null)
        // Requires the arguments set by show(). The cast assumes the stored value is a
        // WeightLossGoal.
        val appeal: WeightLossGoal = this.requireArguments().getSerializable(KEY_VALID_APPEAL) as WeightLossGoal
        PremiumPromoBinding.bind(dialogView).apply {
            image.setImageResource(getAppealImageRes(appeal))
            close.setOnSafeClickListener {
                onCloseClicked(it)
            }
            premium.setOnSafeClickListener {
                onPremiumClicked(appeal, it)
            }
        }

        val container = AppContainer.getInstance()
        // onCreateDialog runs again whenever the dialog is recreated, so this event is logged each
        // time the dialog is built.
        container.userEventLog.get().track(AnalyticsEvent.ShowPremiumBodyAppealEvent(appeal.value))

        return AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog).setView(dialogView).create().apply {
            // The transparent window background leaves only the inflated layout's own background
            // visible.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }
}
