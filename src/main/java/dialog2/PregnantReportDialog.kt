/*
 * Shows a report dialog for a pregnancy or lactation Stage, with a calorie goal in its message.
 * Stage travels as its integer value and is rebuilt with Stage.fromCode, from the arguments on
 * first creation or from the saved state after recreation. bindDialog hands the stage and goal to
 * PregnantReportDialogUiModel, which picks every image, visibility and colour the views get, and
 * both buttons only dismiss.
 */
package dialog2

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import app.pregnancy.Stage
import app.ui.binding.CelebrationDialogBinding
import app.ui.dialog.BaseDialogFragment
import app.ui.setOnSafeClickListener
import jp.co.symetec.teltaria.R

class PregnantReportDialog : BaseDialogFragment() {

    private lateinit var stage: Stage
    private var caloryToTakeGoal: String? = null

    override fun bindDialog(dialog: Dialog, customView: View, savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            // Bundle.getInt returns 0 for a missing key, so fromCode still receives a number when
            // arguments exist but lack KEY_STAGE.
            stage = Stage.fromCode(arguments?.getInt(KEY_STAGE))
            caloryToTakeGoal = arguments?.getString(KEY_CALORY_TO_TAKE_GOAL)
        } else {
            stage = Stage.fromCode(savedInstanceState.getInt(KEY_STAGE))
            caloryToTakeGoal = savedInstanceState.getString(KEY_CALORY_TO_TAKE_GOAL)
        }

        val binding = CelebrationDialogBinding.bind(customView)

        // Click handlers are attached before the early return, so both buttons still close the
        // dialog for PregnantEarly, whose views keep what the layout inflates.
        binding.cancel.setOnSafeClickListener(::onCloseClick)
        binding.ok.setOnSafeClickListener(::onOkClick)

        // Early pregnancy has no stage-specific report content
        if (stage == Stage.PregnantEarly) return

        // For PregnantMid the model gives the mid background, report image, title and tint.
        // Whether the confetti, miku and stage views show, and the OK text colour, follow
        // Stage.isPregnant().
        val uiModel = PregnantReportDialogUiModel(stage, caloryToTakeGoal)

        binding.confettiPregnant.isVisible = uiModel.isPregnantVisible
        binding.confettiLactation.isVisible = uiModel.isLactationVisible
        binding.miku.isVisible = uiModel.isMikuVisible
        binding.background.setBackgroundResource(uiModel.backgroundRes)
        binding.stage.setBackgroundResource(uiModel.reportImageRes)
        binding.stage.isVisible = uiModel.isStageVisible
        binding.title.setBackgroundResource(uiModel.titleImageRes)
        binding.message.text = uiModel.getMessage(requireContext())
        binding.ok.backgroundTintList = ContextCompat.getColorStateList(requireContext(), uiModel.tintColorRes)
        binding.ok.setTextColor(ContextCompat.getColor(requireContext(), uiModel.textColorRes))
    }

    override fun createCustomView(inflater: LayoutInflater): View =
        inflater.inflate(R.layout.dialog_pregnant_report, null)

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Stored as the stage's integer value, the same form newInstance uses, so both branches of
        // bindDialog decode it with fromCode. A null goal is stored as null.
        outState.putInt(KEY_STAGE, stage.value)
        outState.putString(KEY_CALORY_TO_TAKE_GOAL, caloryToTakeGoal)
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onOkClick(view: View) {
        dismiss()
    }

    companion object {
        private const val KEY_STAGE = "KEY_STAGE"
        private const val KEY_CALORY_TO_TAKE_GOAL = "KEY_CALORY_TO_TAKE_GOAL"

        fun newInstance(stage: Stage, caloryToTakeGoal: String): PregnantReportDialog =
            PregnantReportDialog().apply {
                arguments = bundleOf(
                    KEY_STAGE to stage.value,
                    KEY_CALORY_TO_TAKE_GOAL to caloryToTakeGoal
                )
            }
    }
}
