/*
 * Shows a bottom sheet of daily-record menu items as a Compose slider and reports which item the
 * user taps. Before building the view, the fragment-scoped slider view model is filled from the
 * activity-scoped data view model. When an item is tapped, its analytics id (if any) is tracked,
 * the host activity is notified through the callback interface, and the sheet is dismissed. The
 * host activity must implement the callback, which is checked on attach.
 */
package app.home

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics.AnalyticsEvent
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.dailyrecord.MenuItem2
import app.di.AppContainer
import app.overlay.BaseBottomSheetDialogFragment
import jp.co.symetec.teltaria.TeltariaMainActivityViewModel
import jp.co.symetec.teltaria.R
import theme.AppTheme

class HomeFabSliderDialogFragment : BaseBottomSheetDialogFragment() {

    interface HomeFabSliderDialogFragmentCallback {
        fun onItemSelected(item: MenuItem2)
    }

    private val sliderViewModel: FabSliderViewModel by viewModels { FabSliderViewModel.FabSliderViewModelFactory() }
    /**
     * Activity-scoped, so it holds the same home parameters and date state as the host activity.
     */
    private val dataViewModel: TeltariaMainActivityViewModel by activityViewModels(factoryProducer = jp.co.symetec.teltaria.BillingFactoryHolder)
    private var callback: HomeFabSliderDialogFragmentCallback? = null
    override fun getTheme(): Int = R.style.BaseBottomSheetDialog

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // Failing this cast is rethrown with a clearer message, so attaching to a host without
            // the callback fails at once instead of silently dropping selections.
            callback = context as HomeFabSliderDialogFragmentCallback
        } catch (e: ClassCastException) {
            throw ClassCastException("Activity must implements HomeFabSliderDialogFragmentCallback.")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Runs on every view creation, so the slider reflects the current home parameters and
        // whether the selected date is in the future.
        sliderViewModel.updateFabSlider(dataViewModel.homeParam, dataViewModel.isFutureDate())
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    // Order on tap is track, notify the host, then dismiss.
                    fabSliderLayoutEntry(
                        isChecked = AppContainer.getInstance().systemFlags.get().isChecked,
                        viewModel = sliderViewModel,
                        onSelected = {
                            // Analytics id of the tapped menu item, if it has one
                            val tapId = when (it) {
                                // Only these eight items map to an id; any other item becomes
                                // null, is not tracked, yet is still passed to the callback.
                                MenuItem2.Body -> "body"
                                MenuItem2.Work -> "exercise"
                                MenuItem2.Diary -> "diary"
                                MenuItem2.Breakfast -> "breakfast"
                                MenuItem2.Lunch -> "lunch"
                                MenuItem2.Dinner -> "dinner"
                                MenuItem2.Sweets -> "snack"
                                MenuItem2.Pictures -> "multi_photo"
                                else -> null
                            }
                            tapId?.let { id ->
                                AppContainer.getInstance().analyticsTracker().get()
                                    .track(AnalyticsEvent.TapFabBottomSheetBtnEvent(id))
                            }
                            callback?.onItemSelected(it)
                            dismiss()
                        }
                    )
                }
            }
        }
    }
}
