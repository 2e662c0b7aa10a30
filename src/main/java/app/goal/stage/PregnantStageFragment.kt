/*
 * Lets the user choose pregnancy or lactation as a stage in the goal flow, through the
 * activity-scoped GoalEditViewModel shared with the other flow screens. Tapping a mode button
 * calls selectMode, and the observed stageUiModel then sets both buttons' checked state. The
 * buttons therefore show the view model's mode rather than the raw tap. Next and the toolbar's
 * right button both dispatch the stage action to continue the flow.
 */
package app.goal.stage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.goal.model.PlanAction
import app.pregnancy2.PregnancyMode
import app.ui.binding.AuthMenuBinding
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.goal.GoalEditViewModel

// 妊娠/授乳ステージ画面
class PregnantStageFragment : BaseFragment(), View.OnClickListener {

    /**
     * Shared at activity scope, so a mode selected here is still held when other screens of the
     * flow read the same view model.
     */
    private val viewModel by activityViewModels<GoalEditViewModel> {
        GoalEditViewModel.Factory()
    }

    private var binding: AuthMenuBinding? = null
    private val requireBinding: AuthMenuBinding
        get() = binding!!

    /**
     * Viewが生成された時のトリガー
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = AuthMenuBinding.bind(view)
        requireBinding.nextButton.setOnClickListener(this)
        requireBinding.rightButton.setOnClickListener(this)
        requireBinding.pregnantButton.setOnClickListener(this)
        // Button labels are set in code from string resources rather than taken from the layout.
        requireBinding.pregnantButton.setText(getString(R.string.stagePregnant))
        requireBinding.lactationButton.setOnClickListener(this)
        requireBinding.lactationButton.setText(getString(R.string.stageLactation))

        // ツールバーの設定
        val activity = activity as BaseDrawerActivity?
        activity?.let {
            it.setupToolbarWithNavigation(requireBinding.toolbar, null, 1)
            requireBinding.toolbar.setNavigationOnClickListener { v -> onNavigateUpClicked(it, v) }
            // The course title, right button and progress bar are set up only outside
            // registration.
            if (!viewModel.situation.isWhiteStatusBar) {
                AppUiHelper().setupToolbar(
                    requireBinding.toolbar,
                    R.string.pregnantCourseTitleStage,
                    requireBinding.rightButton,
                    requireBinding.progressBar
                )
            }
        }

        // Both checked states come from one mode value, so each update leaves exactly one of the
        // two buttons checked, which also undoes a toggle the tap itself made.
        viewModel.stageUiModel.observe(viewLifecycleOwner) {
            requireBinding.pregnantButton.isChecked = it.isPregnant
            requireBinding.lactationButton.isChecked = it.isLactation
        }
    }

    /**
     * Viewが削除された時のトリガー
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * このフラグメントで表示すべきレイアウトを返す
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_pregnant2_stage, container, false)

    /**
     * クリックイベント
     */
    override fun onClick(v: View) {
        // Ignores clicks that arrive after onDestroyView, where requireBinding would throw.
        if (binding == null) return
        // Matches the clicked view against the bound buttons; a click from any other view falls
        // through and does nothing.
        when (v) {
            // The bottom next button and the toolbar's right button are two entry points for the
            // same step forward.
            requireBinding.nextButton, requireBinding.rightButton -> {
                viewModel.dispatchAction(PlanAction.Pregnant2Stage)
            }

            requireBinding.pregnantButton -> {
                // Only the selection is recorded; the flow does not move on until next or right is
                // tapped.
                viewModel.selectMode(PregnancyMode.Pregnant)
            }

            requireBinding.lactationButton -> {
                viewModel.selectMode(PregnancyMode.Lactation)
            }
        }
    }

    /**
     * ボタンタップで戻る
     */
    private fun onNavigateUpClicked(activity: BaseDrawerActivity, v: View) {
        // Leaves the screen through the activity's back handling without changing the selected
        // mode.
        activity.onBackPressed()
    }
}
