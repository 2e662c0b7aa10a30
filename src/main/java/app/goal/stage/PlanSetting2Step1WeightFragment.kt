/*
 * Drives the weight step of goal setup: the user enters a current and a target weight, which are
 * written into the activity-scoped GoalEditViewModel's edit data before
 * PlanAction.PlanSetting2Step1Weight is dispatched. onViewCreated binds the layout, prefills both
 * fields from the shared edit data and registers the fragment as text and click listener.
 * afterTextChanged then re-evaluates which buttons are enabled on every edit in either field, and
 * onClick parses the fields again and stores the values. The binding exists only between
 * onViewCreated and onDestroyView, so both callbacks return early when it is null.
 */
package app.goal.stage

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics.AppLogger
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import app.goal.model.PlanAction
import app.measure.DecimalAmount
import app.overlay.SoftInputHelper
import app.ui.binding.GoalInputBinding
import app.units.FloatDimension
import java.math.BigDecimal
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.goal.GoalEditViewModel

class PlanSetting2Step1WeightFragment: BaseFragment(), TextWatcher, View.OnClickListener {
    companion object {
        private val logger = AppLogger("PlanSetting2Step1WeightFragment")
    }

    /**
     * Scoped to the activity, so the goal edit data is shared with the other steps of the flow
     * rather than recreated for each fragment.
     */
    private val viewModel: GoalEditViewModel by activityViewModels { GoalEditViewModel.Factory() }
    private var _binding: GoalInputBinding? = null
    /**
     * Throws if read outside the onViewCreated to onDestroyView window, which is why the callbacks
     * check _binding first.
     */
    private val binding: GoalInputBinding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, saveInstanceState: Bundle?): View {
        // The binding is not created here; onViewCreated binds it to this inflated view.
        return inflater.inflate(R.layout.fragment_plan_setting2, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        _binding = GoalInputBinding.bind(view)

        binding.nextButton.setOnClickListener(this)
        binding.rightButton.setOnClickListener(this)
        binding.keepButton.setOnClickListener(this)
        binding.pregnantButton.setOnClickListener(this)

        binding.currentInput.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        // At most six characters, so a value such as 123.45 still fits.
        binding.currentInput.filters = arrayOf(InputFilter.LengthFilter(6), DecimalInputFilter())
        binding.currentInput.addTextChangedListener(this)

        binding.goalInput.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        binding.goalInput.filters = arrayOf(InputFilter.LengthFilter(6), DecimalInputFilter())
        binding.goalInput.addTextChangedListener(this)

        // Prefill, focus, keyboard and toolbar setup only happen when hosted in a
        // BaseDrawerActivity; the tracking calls below run either way.
        val drawerActivity = activity as BaseDrawerActivity?
        if (drawerActivity != null) {
            drawerActivity.setupToolbarWithNavigation(binding.toolbar, null, 1)
            binding.toolbar.setNavigationOnClickListener { handleNavigationClick(drawerActivity, it) }

            val goalEditData = viewModel.goalEditData
            val currentWeight = goalEditData.currentWeight.value.toString()
            val targetWeight = goalEditData.goalWeight.value.toString()
            // A stored weight that prints as 0.0 counts as not entered, so the field is left empty
            // rather than showing a zero.
            if ("0.0" != currentWeight) {
                binding.currentInput.setText(currentWeight)
            }
            if ("0.0" != targetWeight) {
                binding.goalInput.setText(targetWeight)
            }
            // Focus goes to the first field still missing a value: current weight if unset,
            // otherwise the goal field with the cursor placed after any prefilled text.
            if ("0.0" == currentWeight) {
                binding.currentInput.requestFocus()
            } else {
                binding.goalInput.requestFocus()
                binding.goalInput.setSelection(binding.goalInput.text.length)
            }

            SoftInputHelper().toggleKeyboard(drawerActivity)

            // Outside registration the step toolbar is restyled.
            if (!viewModel.situation.isWhiteStatusBar) {
                val logoGroup = view.findViewById<View>(R.id.pb)!!
                AppUiHelper().setupToolbar(
                    binding.toolbar,
                    R.string.goalWeightTitle,
                    binding.rightButton,
                    logoGroup
                )
            }

            // The pregnancy option is only offered when the edit data is marked customized.
            binding.pregnantButton.isVisible = goalEditData.customized
        }
        viewModel.trackEvent(logger, "pv_regi_goal_weight", null, null)
        viewModel.trackFlowEvent("pv_goal_flow_weight", null, null)
    }

    /**
     * Reads both fields on every call, so an edit in either field updates all buttons and the
     * argument is not used.
     */
    override fun afterTextChanged(s: Editable) {
        if (_binding == null) return
        // Both start at -1 so an empty or unparsable field counts as missing: BigDecimal throws on
        // empty text and the catch keeps the sentinel. A bad current field also leaves the goal at
        // -1, since its parse comes second. Rounding up to one decimal turns 62.34 into 62.4 and
        // 0.01 into 0.1, which still counts as positive.
        var currentWeight = -1f
        var goalWeight = -1f

        try {
            currentWeight =
                BigDecimal(binding.currentInput.text.toString()).setScale(1, BigDecimal.ROUND_UP).toFloat()
            goalWeight =
                BigDecimal(binding.goalInput.text.toString()).setScale(1, BigDecimal.ROUND_UP).toFloat()
        } catch (e: Exception) {
            // スルー
        }
        // 次へボタン・右ボタンはCurrentWeightとGoalWeightの入力有無で判定
        if (0f < currentWeight && 0f < goalWeight) {
            binding.nextButton.isEnabled = true
            binding.rightButton.isEnabled = true
        } else {
            binding.nextButton.isEnabled = false
            binding.rightButton.isEnabled = false
        }
        // 体重維持ボタンはCurrentWeightの入力有無で判定
        binding.keepButton.isEnabled = 0f < currentWeight
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    /**
     * The save branches parse the fields without a catch and rely on afterTextChanged having
     * enabled them only when the needed fields parsed.
     */
    override fun onClick(v: View) {
        if (_binding == null) return

        val goalEditData = viewModel.goalEditData

        when (v) {
            binding.rightButton,
            binding.nextButton -> {
                // Clearing dirty marks a plain weight goal; the pregnant button sets it to true
                // before dispatching the same action.
                goalEditData.dirty = false

                viewModel.trackEvent(logger, if (v == binding.rightButton) "tap_regi_goal_weight_nextUp" else "tap_regi_goal_weight_nextLo", null, null)
                viewModel.trackFlowEvent(if (v == binding.rightButton) "tap_goal_flow_weight_nextUp" else "tap_goal_flow_weight_nextLo", null, null)

                val currentWeight =
                    BigDecimal(binding.currentInput.text.toString()).setScale(1, BigDecimal.ROUND_UP).toFloat()
                val goalWeight =
                    BigDecimal(binding.goalInput.text.toString()).setScale(1, BigDecimal.ROUND_UP).toFloat()

                // setCurrentWeight is only called when the rounded value differs from the stored
                // one.
                if (DecimalAmount(currentWeight) != goalEditData.currentWeight) {
                    goalEditData.setCurrentWeight(DecimalAmount(currentWeight))
                }
                // The goal is always overwritten, wrapped as FloatDimension while the current
                // weight uses DecimalAmount.
                goalEditData.setGoalWeight(FloatDimension(goalWeight))

                viewModel.dispatchAction(PlanAction.PlanSetting2Step1Weight)
            }
            binding.keepButton -> {
                goalEditData.dirty = false
                viewModel.trackEvent(logger, "tap_regi_goal_weight_maintain", null, null)
                viewModel.trackFlowEvent("tap_goal_flow_weight_maintain", null, null)

                val currentWeight =
                    BigDecimal(binding.currentInput.text.toString()).setScale(1, BigDecimal.ROUND_UP).toFloat()
                if (DecimalAmount(currentWeight) != goalEditData.currentWeight) {
                    goalEditData.setCurrentWeight(DecimalAmount(currentWeight))
                }
                // Maintaining weight stores the current value as the goal too: entering 70.04
                // stores 70.1 for both.
                goalEditData.setGoalWeight(FloatDimension(currentWeight))

                viewModel.dispatchAction(PlanAction.PlanSetting2Step1Weight)

            }
            // Writes no weights; both values stay as they already are in the edit data.
            binding.pregnantButton -> {
                goalEditData.dirty = true
                viewModel.dispatchAction(PlanAction.PlanSetting2Step1Weight)
            }
        }
    }
    /**
     * The toolbar navigation icon behaves like the system back button.
     */
    private fun handleNavigationClick(activity: BaseDrawerActivity, view: View) {
        activity.onBackPressed()
    }
}
