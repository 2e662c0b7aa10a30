/*
 * Shows a slider in a bottom sheet that edits a value in the activity-scoped PfcSettingViewModel.
 * Slider changes are queued through stateModel before reaching setProgress, and tapping the unit
 * view posts a one-shot Event to eventLiveData.
 */
package app.goal.pfc

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.fragment.app.activityViewModels
import app.interval.ThrottleInterval
import app.fps.HighFrequencyEventThinning
import app.livedata.Event
import app.overlay.BaseBottomSheetDialogFragment
import app.ui.binding.FragmentPfcSettingSliderBinding
import app.ui.setOnSafeClickListener

class SeekBarFragment : BaseBottomSheetDialogFragment() {

    /**
     * Scoped to the host activity, so this sheet shares the instance, and the events it posts,
     * with that activity.
     */
    private val viewModel: PfcSettingViewModel by activityViewModels()
    private val stateModel: HighFrequencyEventThinning by lazy {
        HighFrequencyEventThinning(ThrottleInterval(60))
    }

    private var binding: FragmentPfcSettingSliderBinding? = null

    private fun onDoneClicked(view: View) {
        viewModel.eventLiveData.value = Event(Unit)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentPfcSettingSliderBinding.inflate(inflater, container, false)

        binding.setItem(viewModel)
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // fromUser is not checked, so setting the initial progress below also queues a
                // setProgress call, since the listener is attached first.
                stateModel.queueNextEvent {
                    viewModel.setProgress(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
        // Max is set before progress because SeekBar clamps progress to its current max, so the
        // reverse order could cut the initial value to the default max of 100.
        binding.seekBar.max = viewModel.getStepSize()
        binding.seekBar.progress = viewModel.getInitialProgress()
        binding.unit.setOnSafeClickListener(::onDoneClicked)
        this.binding = binding

        // getRoot(), not the binding's field named root, which is a child of the layout
        return binding.getRoot()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped here because the fragment can outlive its view.
        binding = null
    }

    companion object
}
