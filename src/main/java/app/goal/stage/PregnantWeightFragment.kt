/*
 * Asks for the weight during the pregnancy course and keeps the next and right buttons enabled
 * only while the text parses to a positive number. Clicking either button stores the weight,
 * rounded up to one decimal, in the activity-scoped GoalEditViewModel and dispatches
 * PlanAction.Pregnant3Weight. The view binding exists only between onViewCreated and
 * onDestroyView.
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
import androidx.fragment.app.activityViewModels
import app.ui.binding.FragmentPregnant3WeightBinding
import app.goal.model.PlanAction
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.goal.GoalEditViewModel
import java.math.BigDecimal

class PregnantWeightFragment : BaseFragment(), View.OnClickListener, TextWatcher {

    private var _binding: FragmentPregnant3WeightBinding? = null
    private val binding get() = _binding!!
    private val viewModel: GoalEditViewModel by activityViewModels {
        GoalEditViewModel.Factory()
    }


    override fun afterTextChanged(s: Editable?) {
        // Example: "52.34" rounds up to 52.4 and enables both buttons. "0" disables them, and "",
        // "." or other text that BigDecimal rejects throws, leaves f null and also disables them.
        val s_toString: String = s.toString()
        var f: Float? = null
        try {
            f = BigDecimal(s_toString).setScale(1, BigDecimal.ROUND_UP).toFloat()
        } catch (e: Exception) {
        }
        if (f == null || f <= 0) {
            binding.nextButton.isEnabled = false
            binding.rightButton.isEnabled = false
        } else {
            binding.nextButton.isEnabled = true
            binding.rightButton.isEnabled = true
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onClick(v: View) {
        // Guards against clicks that arrive after onDestroyView has cleared the binding.
        if (_binding == null) return
        // Uses the same one-decimal round-up as afterTextChanged, so the stored value matches the
        // one that was validated.
        viewModel.setPregnantWeight(BigDecimal(binding.weightInput.text.toString()).setScale(1, BigDecimal.ROUND_UP).toFloat())
        viewModel.dispatchAction(PlanAction.Pregnant3Weight)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        saveInstanceState: Bundle?
    ): View? {
        // Only inflates here; the binding is created from this view in onViewCreated.
        return inflater.inflate(R.layout.fragment_pregnant3_weight, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentPregnant3WeightBinding.bind(view)

        binding.nextButton.setOnClickListener(this)
        binding.rightButton.setOnClickListener(this)

        binding.weightInput.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        // Allows at most six characters, for example "123.45".
        binding.weightInput.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(6))
        binding.weightInput.addTextChangedListener(this)

        // A null activity skips the toolbar setup; an activity of another type makes this cast
        // throw.
        val baseActivity = activity as BaseDrawerActivity?
        baseActivity?.also { drawerActivity ->
            drawerActivity.setupToolbarWithNavigation(binding.toolbar, null, 1)

            binding.toolbar.setNavigationOnClickListener { onBackClicked(drawerActivity, it) }

            // Outside registration the toolbar is restyled and its progress hidden.
            if(!viewModel.situation.isWhiteStatusBar) {
                AppUiHelper().setupToolbar(binding.toolbar, R.string.pregnantCourseTitleInitWeight, binding.rightButton, binding.progressBar)
            }
        }
    }

    private fun onBackClicked(drawerActivity: BaseDrawerActivity, view: View) {
        drawerActivity.onBackPressed()
    }
}
