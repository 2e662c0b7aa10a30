/*
 * Shows the pregnancy or lactation panel of the home screen, using the daily record held by the
 * activity-scoped main view model and read once when the view is created. HomePregnantUiModel
 * turns that record into the resources and texts that bindReport applies. The report button leads
 * through a confirmation dialog either to a birthday date picker, whose date goes to
 * reportBirthday, or to triggerLactationEnd. Loading visibility and API errors come from the
 * shared pregnant view model. A calorie goal dialog appears when the stored stage is older than
 * the current one.
 */
package jp.co.symetec.teltaria.home

import android.app.AlertDialog
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import app.dailyrecord2.InfoFragment
import app.teltaria.util.DatePickerDialogFragment
import dialog2.PregnantReportDialog
import app.extension.fragmentTag
import app.extension.observeApiErrors
import app.extension.observeFragmentVisibility
import jp.co.symetec.teltaria.TeltariaMainActivityViewModel
import jp.co.symetec.teltaria.R
import app.pregnancy2.PregnancyMode
import app.pregnancy.Stage
import app.home.HomePregnantUiModel
import app.home.HomePregnantViewModel
import app.data.UserPrefs
import app.di.AppContainer
import app.dailyrecord.DailyRecord
import app.ui.setOnSafeClickListener
import app.ui.binding.PregnantInfoBinding

class HomePregnantFragment : InfoFragment(), DatePickerDialogFragment.Callback {

    private var _binding: PregnantInfoBinding? = null
    /**
     * Only valid between onViewCreated and onDestroyView; bindReport checks _binding itself before
     * it uses this getter.
     */
    private val binding get() = _binding!!

    private val pregnantViewModel by activityViewModels<HomePregnantViewModel>()
    private val homeViewModel by activityViewModels<TeltariaMainActivityViewModel>()

    // 目標カロリー提示用
    private var firstResume = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        saveInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home_pregnant, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        _binding = PregnantInfoBinding.bind(view)
        // When homeParam or its daily record is null, nothing is bound and the calorie goal check
        // does not run.
        homeViewModel.homeParam?.dailyRecord?.let {
            bindReport(it)
            maybeShowCalorieGoal(it)
        }
        viewLifecycleOwner.observeFragmentVisibility(pregnantViewModel.distinctLoading) { childFragmentManager }
        viewLifecycleOwner.observeApiErrors(pregnantViewModel.reportResultLive)
    }

    /**
     * 目標カロリー提示dialogを出す
     *
     */
    private fun maybeShowCalorieGoal(dailyRecord: DailyRecord) {
        // firstResume is an instance field that onDestroyView does not reset, so the goal check
        // runs once per fragment instance even if its view is recreated.
        if (!firstResume) return
        firstResume = false

        val stage = dailyRecord.pregnancyLactation?.stage ?: return
        val savedStage = AppContainer.getInstance().featureToggleStore.get().pregnantStage

        // 1回だけStage表示する、同じStage or 1回目の表示(Stage.PregnantEarly) には表示しない
        if ((savedStage?.value ?: stage.value) < stage.value && stage != Stage.PregnantEarly) {
            val targetValue = dailyRecord.calorieGraph.takeCalorieGoal.orEmpty()
            val dialog = PregnantReportDialog.newInstance(stage, targetValue)
            dialog.show(childFragmentManager, dialog.fragmentTag())
        }
        // The stage is stored whether or not the dialog was shown, so the same stage does not show
        // the dialog again while the store holds it.
        AppContainer.getInstance().featureToggleStore.get().pregnantStage = stage
    }

    /**
     * 妊婦/授乳期の画面を表示.
     *
     */
    private fun bindReport(dailyRecord: DailyRecord) {
        // Returns early once the view is destroyed or the fragment is detached, because binding or
        // context would then be unavailable.
        if (_binding == null) return

        val context = context ?: return
        val model = HomePregnantUiModel(dailyRecord)

        binding.root.isVisible = model.isEnabled
        // A disabled model hides the whole panel and skips every other binding, including the
        // click listener.
        if (!model.isEnabled) return

        // 報告ボタン
        binding.pregnantReport.apply {
            isVisible = model.showLactation
            setBackgroundResource(model.reportBackgroundRes)
            setText(model.titleRes)

            val img = ContextCompat.getDrawable(context, model.reportImageRes)
            setCompoundDrawablesWithIntrinsicBounds(null, img, null, null)
        }

        // 妊娠期週数表示、授乳期間表示
        binding.pregnantStage.apply {
            setBackgroundResource(model.backgroundRes)

            val img = ContextCompat.getDrawable(context, model.imageRes)
            setCompoundDrawablesWithIntrinsicBounds(img, null, null, null)
            setTextColor(ContextCompat.getColor(context, model.textColorRes))
            text = model.label
        }

        binding.pregnantNumber1.text = model.firstInfo

        binding.pregnantNumber2.text = model.secondInfo

        binding.pregnantNumber3.apply {
            text = model.thirdInfo

            setTextColor(ContextCompat.getColor(context, model.darkColorRes))
        }

        binding.pregnantPreNumber.apply {
            setText(model.statusRes)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, model.textSize)
        }
        binding.pregnantUnit1.setText(model.unitRes)
        binding.pregnantUnit2.setText(model.unitLabelRes)

        // Without a mode, no click listener is set here. Modes other than Pregnant and Lactation
        // fall into the empty branch and do nothing when clicked.
        val mode = dailyRecord.pregnancyLactation?.mode ?: return

        binding.pregnantReport.setOnSafeClickListener {
            when (mode) {
                PregnancyMode.Pregnant -> showBirthdayDialog()
                PregnancyMode.Lactation -> showLactationEndDialog()
                else -> { }
            }
        }
    }

    /**
     * 出産報告ダイアログを表示.
     *
     */
    private fun showBirthdayDialog() {
        // Confirming opens a date picker instead of reporting at once; the birthday is sent only
        // when onDateSelected receives a date.
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.dialogCheckTitle)
            .setMessage(R.string.reportBirthdayMessage)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                // 出産日入力画面を開く
                val title = getString(R.string.pregnantBabyBirthday)
                // Shown on this fragment's childFragmentManager. This fragment implements
                // DatePickerDialogFragment.Callback, and onDateSelected takes the picked date.
                val dialog = DatePickerDialogFragment.newInstance(title, null)
                dialog.show(childFragmentManager, dialog.fragmentTag())
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * The picked date string is passed unchanged to the view model.
     */
    override fun onDateSelected(yyyymmdd: String) {
        // 出産日を報告
        pregnantViewModel.reportBirthday(yyyymmdd)
    }

    /**
     * 授乳期終了報告ダイアログを表示.
     *
     */
    private fun showLactationEndDialog() {
        // Confirming sends the end-of-lactation report directly, with no further input; cancel
        // only closes the dialog.
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.dialogCheckTitle)
            .setMessage(R.string.reportLactationEndMessage)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                // 授乳期終了報告
                pregnantViewModel.triggerLactationEnd()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
