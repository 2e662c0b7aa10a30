/*
 * Shows the PFC advice graph inside a parent fragment and sizes each nutrient bar from its
 * measured width. Observing the parent's advice contents binds the graph and goal models. It also
 * re-registers this fragment as a global layout listener and applies widths at once if one was
 * already measured. onGlobalLayout reapplies only when the root width changes. onDestroyView
 * removes the listener and resets that width, so a recreated view starts unmeasured.
 */
package advice.pfc.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.dailyrecord2.InfoFragment
import app.goal.pfc.NutritionGraphViewModel
import app.goal.pfc.PfcGoalViewModel
import app.ui.binding.AdviceGraphPfcBinding
import com.evrerix.teltaria.domain.models.api.entity.pfc.graph.toPfc
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.advice.AdvicePagerViewModel

class PfcAdviceFragment : InfoFragment(), ViewTreeObserver.OnGlobalLayoutListener {

    private val adviceViewModel: NutritionGraphViewModel by viewModels()
    private val pfcViewModel: PfcGoalViewModel by activityViewModels()
    /**
     * This is lazy because the parent fragment is only reachable once this fragment is attached,
     * and it resolves the view model scoped to that parent.
     */
    private val parentViewModel by lazy { requireParentFragment().viewModels<AdvicePagerViewModel>().value }

    private var binding: AdviceGraphPfcBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = AdviceGraphPfcBinding.inflate(inflater, container, false).also { this.binding = it }
            ?: return null
        val adviceContentsState = parentViewModel.adviceContentsState
        adviceContentsState.observe(viewLifecycleOwner) { adviceContents ->
            adviceContents.getPfc()?.let { adviceViewModel.bind(it.toPfc()) }
            binding.advice = adviceViewModel
            binding.nutrient = pfcViewModel
            // Each emission re-registers the listener, and removing it first keeps it from being
            // added twice.
            binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
            binding.root.viewTreeObserver.addOnGlobalLayoutListener(this)
            // A width of zero means no layout pass has been recorded yet, so the bars wait for
            // onGlobalLayout.
            if (lastWidth != 0) {
                applyPfcWidths()
            }
            binding.titleText.text = getString(R.string.pfcAdvice, adviceContents.getEatTypes())
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding?.root?.viewTreeObserver?.takeIf { it.isAlive }?.removeOnGlobalLayoutListener(this)
        lastWidth = 0
        binding = null
    }

    private var lastWidth: Int = 0
    override fun onGlobalLayout() {
        val binding = binding ?: return
        val width = binding.root.width
        // The root is zero wide before its first measure pass, and skipping that case leaves
        // lastWidth unset.
        if (width <= 0) {
            return
        }
        // Repeated layout passes at the same width, such as 1080 then 1080, apply the widths only
        // once.
        if (lastWidth != width) {
            lastWidth = width
            applyPfcWidths()
        }
    }

    // Recomputes each bar's amounts from the measured bar and divider widths.
    private fun applyPfcWidths() {
        // Returns without change when no contents are posted or they hold no PFC data. A cleared
        // binding passes widths of 0.
        val adviceContents = parentViewModel.adviceContentsState.value ?: return
        val pfc = adviceContents.getPfc()?.toPfc() ?: return
        adviceViewModel.proteinFields.bindAmount(pfc.first, binding?.carbBar?.root?.width ?: 0, binding?.carbBar?.topDivider?.width ?: 0)
        adviceViewModel.fatFields.bindAmount(pfc.second, binding?.fatBar?.root?.width ?: 0, binding?.fatBar?.topDivider?.width ?: 0)
        adviceViewModel.carbohydrateFields.bindAmount(pfc.third, binding?.proteinBar?.root?.width ?: 0, binding?.proteinBar?.topDivider?.width ?: 0)
    }
}
