/*
 * Runs a timer-driven progress screen. A Handler ticks every 100 ms and raises a counter that
 * drives a progress bar and a percentage label. At fixed counts the counter cross-fades three text
 * and image pairs. At 103 ticks the fragment dispatches PlanSetting8Creating to the
 * GoalEditViewModel, which is shared through the host activity. The tick loop reads binding and
 * stops once onDestroyView has cleared it.
 */
package app.goal.stage

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import analytics.AppLogger
import app.goal.model.PlanAction
import app.ui.binding.ProgressItemBinding
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.goal.GoalEditViewModel

internal class PlanSetting8CreatingFragment : BaseFragment() {

    /**
     * Set only between onViewCreated and onDestroyView, and requireBinding throws outside that
     * window.
     */
    private var binding: ProgressItemBinding? = null
    private val requireBinding get() = binding!!
    private val viewModel by activityViewModels<GoalEditViewModel> { GoalEditViewModel.Factory() }
    /**
     * Held on the fragment rather than the view and never reset, so a recreated view continues
     * counting from the stored value.
     */
    private var progress = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, saveInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_plan_setting8, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ProgressItemBinding.bind(view)
        requireBinding.progressBar.max = 100
        // Created on the main thread in onViewCreated, so each tick runs on the UI thread.
        val handler = Handler()
        handler.postDelayed(object : Runnable {
            override fun run() {
                // Pending ticks are not cancelled on view destruction, and returning here without
                // re-posting ends the chain.
                if (binding == null) return
                progress += 1
                // The bar and label stop at 100% while ticks 101 to 103 still run.
                if (progress <= 100) {
                    requireBinding.progressBar.progress = progress
                    // For example, a count of 42 gives "42%", because %% prints a literal percent
                    // sign.
                    requireBinding.tvProgress.text = String.format("%s%%", progress)
                }

                // The 200 ms fade spans two ticks, so item 1 is gone by tick 34 when item 2
                // appears.
                if (progress == 32) {
                    // animate item 1 out
                    requireBinding.tv1.animate().alpha(0f).setDuration(200).start()
                    requireBinding.iv1.animate().alpha(0f).setDuration(200).start()
                }

                // Alpha is zeroed before the views become visible, so they do not flash at full
                // opacity.
                if (progress == 34) {
                    // animate item 2 in
                    requireBinding.tv2.alpha = 0f
                    requireBinding.iv2.alpha = 0f
                    requireBinding.tv2.visibility = View.VISIBLE
                    requireBinding.iv2.visibility = View.VISIBLE
                    requireBinding.tv2.animate().alpha(1f).setDuration(200).start()
                    requireBinding.iv2.animate().alpha(1f).setDuration(200).start()
                }

                if (progress == 65) {
                    // animate item 2 out
                    requireBinding.tv2.animate().alpha(0f).setDuration(200).start()
                    requireBinding.iv2.animate().alpha(0f).setDuration(200).start()
                }

                if (progress == 67) {
                    // animate item 3 in
                    requireBinding.tv3.alpha = 0f
                    requireBinding.iv3.alpha = 0f
                    requireBinding.tv3.visibility = View.VISIBLE
                    requireBinding.iv3.visibility = View.VISIBLE
                    requireBinding.tv3.animate().alpha(1f).setDuration(200).start()
                    requireBinding.iv3.animate().alpha(1f).setDuration(200).start()
                }

                // With 100 ms ticks, the dispatch comes about 10.3 s after view creation and 300
                // ms after the bar shows 100%. It happens only once because the loop stops
                // re-posting.
                if (103 <= progress) {
                    viewModel.dispatchAction(PlanAction.PlanSetting8Creating)
                } else {
                    handler.postDelayed(this, 100)
                }
            }
        }, 100)
        // Tracked on every view creation, not once per fragment.
        viewModel.trackEvent(TAG, "pv_regi_goal_planning", null, null)
    }

    companion object {
        private val TAG = AppLogger("PlanSetting8CreatingFragment")
    }
}
