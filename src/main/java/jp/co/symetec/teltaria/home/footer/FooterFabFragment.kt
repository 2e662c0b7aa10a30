/*
 * Shows the home footer's floating action buttons and forwards their taps to the attaching context
 * as tab selections, each logged as an analytics event. It hides the look-up button depending on
 * the shared view model's daily record. It also shows tutorial popups: the activity-scoped view
 * model emits a FabType, and the fragment anchors a popup to one button while dropping the other
 * button's elevation, restoring it on dismiss. The binding exists only between onViewCreated and
 * onDestroyView, so every callback checks it for null before touching views.
 */
package jp.co.symetec.teltaria.home.footer

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.fragment.app.activityViewModels
import analytics.AnalyticsEvent
import app.di.AppContainer
import app.dailyrecord2.InfoFragment
import app.overlay.TutorialPopups
import app.overlay.roundDpToPx
import app.ui.binding.FabPulseBinding
import app.ui.binding.TutorialHomeFabBinding
import app.ui.binding.TutorialLookupButtonBinding
import app.ui.binding.TutorialPhotoBinding
import app.ui.setOnSafeClickListener
import app.livedata.EventObserver
import jp.co.symetec.teltaria.TeltariaMainActivityViewModel
import jp.co.symetec.teltaria.R
import ui.footer.FooterFabUiModel

class FooterFabFragment : InfoFragment(), View.OnClickListener {
    /**
     * Implemented by the context this fragment attaches to; onClick calls selectTab with the
     * destination matching the tapped button.
     */
    interface TabFragmentCallback {
        fun selectTab(tab: FooterTabFragment.Destination)
    }

    /**
     * Chooses which tutorial the footerFabEventLive observer shows; Writer and MultiPhoto both
     * anchor their popup on fabWriter, LookUp on fabLookUp.
     */
    enum class FabType {
        Writer,
        LookUp,
        MultiPhoto,
    }

    /**
     * Scoped to the activity, so dailyRecord and footerFabEventLive are the same instances the
     * activity and its other fragments use.
     */
    private val viewModel: TeltariaMainActivityViewModel by activityViewModels(factoryProducer = jp.co.symetec.teltaria.BillingFactoryHolder)

    private var tabCallback: TabFragmentCallback? = null

    private var binding: FabPulseBinding? = null

    /**
     * Throws if read while binding is null, so every use below comes after a binding null check.
     */
    private val requireBinding
        get() = binding!!

    private val footerViewModel: TeltariaMainActivityViewModel
        get() = viewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // Rethrowing with a message makes attach fail at once when the context lacks the
            // interface, instead of failing on the first tap.
            tabCallback = context as TabFragmentCallback
        } catch (e: ClassCastException) {
            throw ClassCastException("Activity must implement TabFragmentCallback")
        }
    }

    override fun onClick(v: View) {
        // Drops clicks that arrive after onDestroyView has cleared the binding.
        binding ?: return

        // Matches by view identity; clicks from any view other than the two buttons do nothing.
        when (v) {
            requireBinding.fabWriter -> {
                AppContainer.getInstance().analyticsTracker().get().track(AnalyticsEvent.TrackedEvent("tap_home_record"))
                tabCallback!!.selectTab(FooterTabFragment.Destination.Writer)
            }

            requireBinding.fabLookUp -> {
                AppContainer.getInstance().analyticsTracker().get().track(AnalyticsEvent.TrackedEvent("tap_look_up_food_fab"))
                tabCallback!!.selectTab(FooterTabFragment.Destination.LookUp)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        saveInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.footer_fab, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Popup onDismiss callbacks can run after this point, which is why each of them checks
        // binding before restoring views.
        binding = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        binding = FabPulseBinding.bind(view).apply {
            fabWriter.setOnSafeClickListener(this@FooterFabFragment)
            fabLookUp.setOnSafeClickListener(this@FooterFabFragment)
        }

        // Runs for each daily record the shared view model publishes, only while the view
        // lifecycle is active.
        footerViewModel.dailyRecord.observe(viewLifecycleOwner) { dailyRecord ->
            binding ?: return@observe

            FooterFabUiModel(
                dateType = dailyRecord.dateType,
            ).let { uiModel ->
                requireBinding.fabLookUp.visibility =
                    when {
                        // For example, when isTodayAbActive is false the look-up button becomes
                        // GONE and takes no layout space; otherwise it is shown.
                        !uiModel.isTodayAbActive -> View.GONE
                        else -> View.VISIBLE
                    }
            }
        }

        footerViewModel.footerFabEventLive.observe(
            viewLifecycleOwner,
            EventObserver { fabType ->
                binding ?: return@EventObserver

                val fragmentActivity = requireActivity()

                // Both mask views live in the parent fragment's layout; if there is no parent view
                // or either id is not found, the event is ignored and no popup appears.
                val touchMaskView =
                    parentFragment?.view?.findViewById<View>(
                        R.id.touchMask,
                    ) ?: return@EventObserver
                val shadowMaskHeaderView =
                    parentFragment?.view?.findViewById<View>(
                        R.id.shadowMaskHeader,
                    ) ?: return@EventObserver

                // Read before any elevation is changed; this value later restores whichever button
                // was lowered, so a restored fabLookUp gets fabWriter's elevation, not its own
                // earlier value.
                val elevationFabWriter = requireBinding.fabWriter.elevation

                when (fabType) {
                    FabType.Writer -> {
                        // Lowers the other button to zero elevation while the popup points at
                        // fabWriter.
                        requireBinding.fabLookUp.elevation = 0f

                        TutorialPopups.showPopup(
                            activity = fragmentActivity,
                            lifecycleOwner = viewLifecycleOwner,
                            overlay = touchMaskView,
                            anchor = requireBinding.fabWriter,
                            popupContent =
                                TutorialHomeFabBinding.inflate(
                                    LayoutInflater.from(context),
                                    null,
                                    false,
                                ).root,
                            // Popup window全体のdX
                            xOffset = roundDpToPx(-72),
                            // Fabからみて、Popup window全体のベースはこのgravityで決まる
                            gravity = Gravity.TOP or Gravity.END,
                            tutorialViews =
                                listOf(
                                    requireBinding.shadowMask,
                                    shadowMaskHeaderView,
                                ),
                            onDismiss = {
                                if (binding != null) {
                                    // Restores the lowered button only if the view still exists
                                    // when the popup is dismissed.
                                    requireBinding.fabLookUp.elevation = elevationFabWriter
                                }
                            },
                        )
                    }

                    FabType.LookUp -> {
                        // Mirror of the Writer case: fabWriter is lowered while the popup points
                        // at fabLookUp.
                        requireBinding.fabWriter.elevation = 0f

                        TutorialPopups.showPopup(
                            activity = fragmentActivity,
                            lifecycleOwner = viewLifecycleOwner,
                            overlay = touchMaskView,
                            anchor = requireBinding.fabLookUp,
                            popupContent =
                                TutorialLookupButtonBinding.inflate(
                                    LayoutInflater.from(context),
                                    null,
                                    false,
                                ).root,
                            // Popup window全体のdX
                            xOffset = roundDpToPx(-72),
                            // Fabからみて、Popup window全体のベースはこのgravityで決まる
                            gravity = Gravity.TOP or Gravity.END,
                            tutorialViews =
                                listOf(
                                    requireBinding.shadowMask,
                                    shadowMaskHeaderView,
                                ),
                            onDismiss = {
                                if (binding != null) {
                                    // Puts fabWriter back to the elevation captured before the
                                    // popup opened.
                                    requireBinding.fabWriter.elevation = elevationFabWriter
                                }
                            },
                        )
                    }

                    FabType.MultiPhoto -> {
                        // The pulse view is shown and animated only for this tutorial, and
                        // onDismiss below stops and hides it again.
                        requireBinding.pulseView.apply {
                            visibility = View.VISIBLE

                            startAnimation(
                                AnimationUtils.loadAnimation(requireContext(), R.anim.tutorial_pulse),
                            )
                        }

                        requireBinding.fabLookUp.elevation = 0f

                        // Unlike the other two cases, this popup uses a -100 dp offset with TOP
                        // gravity only, and also passes tutorialMiki as a tutorial view.
                        TutorialPopups.showPopup(
                            activity = fragmentActivity,
                            lifecycleOwner = viewLifecycleOwner,
                            overlay = touchMaskView,
                            anchor = requireBinding.fabWriter,
                            popupContent =
                                TutorialPhotoBinding.inflate(
                                    LayoutInflater.from(context),
                                    null,
                                    false,
                                ).root,
                            xOffset = roundDpToPx(-100),
                            // Fabからみて、Popup window全体のベースはこのgravityで決まる
                            gravity = Gravity.TOP,
                            tutorialViews =
                                listOf(
                                    requireBinding.shadowMask,
                                    shadowMaskHeaderView,
                                    requireBinding.tutorialMiki,
                                ),
                            onDismiss = {
                                if (binding != null) {
                                    // Undoes both changes from this case: it restores fabLookUp's
                                    // elevation, then clears the pulse animation and hides the
                                    // view.
                                    requireBinding.fabLookUp.elevation = elevationFabWriter

                                    requireBinding.pulseView.apply {
                                        clearAnimation()

                                        visibility = View.GONE
                                    }
                                }
                            },
                        )
                    }
                }
            },
        )
    }
}
