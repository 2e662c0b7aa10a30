/*
 * Shows a bottom-sheet dialog for one date's missions. It holds a ViewPager2 of meal cards, routes
 * clicks back into the shared activity-scoped FenteVioViewModel, and plays effects when a meal or
 * day is marked. `show` packs the date and an optional MenuItem2 into the arguments, and
 * `onCreate` reads them back. The pager, the mission observers and the stamp observer are set up
 * only when the task status is Active or Completed. The pager callback and the binding are
 * released in `onDestroyView`.
 */
package app.fentevio.mission

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.widget.ViewPager2
import app.dailyrecord.MenuItem2
import app.databinding.effects.FenteVioMissionBinding
import app.date.DateStamp
import app.di.AppContainer
import app.injector.InjectorHolder
import app.listeners.ChangeListener
import app.overlay.BaseBottomSheetDialogFragment
import app.overlay.roundDpToPx
import app.fentevio.viewmodel.MealSlotViewModel
import app.billing4.TaskStatus
import app.streak.IncentiveLink
import app.streak.StreakDay
import com.evrerix.teltaria.ui.challenge.tutorial7days.ExpandableOvalLineView
import dashboard.FenteVioViewModel
import kotlin.math.abs
import mission.BalanceRatings

/**
 * Implements View.OnClickListener itself, so one `onClick` serves both the dialog binding and
 * every pager page.
 */
class FenteVioMissionFragment : BaseBottomSheetDialogFragment(), View.OnClickListener {

    /**
     * Scoped to the activity, so the dashboard screen that opens this dialog sees the same
     * LiveData values this fragment writes.
     */
    private val viewModel: FenteVioViewModel by activityViewModels()
    private val appContainer = AppContainer()
    private var binding: FenteVioMissionBinding? = null
    /**
     * Meal picked by the caller; when it is null, `observeMissions` registers nothing and no
     * completion effects play.
     */
    private var modifiedRecordId: MenuItem2? = null
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    private lateinit var selectedDate: DateStamp

    companion object {
        /**
         * The "yyyymmdd" key must carry a non-null string, because `onCreate` unwraps it with
         * `!!`.
         */
        fun show(
            fragmentManager: FragmentManager, yyyymmdd: String,
            modifiedRecordId: MenuItem2?
        ) {
            FenteVioMissionFragment().apply {
                arguments = Bundle().apply {
                    putString("yyyymmdd", yyyymmdd)
                    putSerializable("modifiedRecordId", modifiedRecordId)
                }
            }.show(fragmentManager, "FenteVioMissionFragment")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The injector callback runs before `super.onCreate`, so it sees the fragment before any
        // framework state is restored.
        InjectorHolder.getInjector(ChangeListener::class.java).onUpdate(this)
        super.onCreate(savedInstanceState)
        selectedDate = DateStamp(requireArguments().getString("yyyymmdd")!!)
        modifiedRecordId = requireArguments()
            .getSerializable("modifiedRecordId") as MenuItem2?
        val incentiveLink = IncentiveLink(viewModel.getIncentiveLink())
        val param = Bundle().apply {
            putString("incentive_client_id", incentiveLink.slug)
        }
        val tracker = appContainer.userEventLog.get()
        tracker.logEvent2("pv_home_challenge_modal", param)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with a null parent, so the layout's root layout params are not resolved against
        // a container.
        val view = View.inflate(
            context,
            LayoutIds.fenteVioMission,
            null
        )
        // The binding gets both the view model and this fragment as click listener, so layout
        // expressions can call `onClick`.
        binding = FenteVioMissionBinding.bind(view).apply {
            viewModel = this@FenteVioMissionFragment.viewModel
            clickListener = this@FenteVioMissionFragment
        }
        return binding!!.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val status = viewModel.statusLiveData.value
        // For any other status the pager gets no adapter and no observers, and only the bound
        // static content shows.
        if (status == TaskStatus.Active || status == TaskStatus.Completed) {
            initContent()
        }
    }

    private fun initContent() {
        setupPager()
        observeMissions()
        observeStampState()
    }

    override fun onClick(v: View?) {
        // Branches are tested in order, so an id that matches the retry/reload ids is never
        // checked against the streak day layouts.
        when (v?.id) {
            ViewIds.retryButton, ViewIds.reloadButton -> {
                val incentiveLink = viewModel.getIncentiveLink()
                viewModel.titleLiveData.value = incentiveLink
            }

            // Tapping a streak day scrolls the pager, with animation, to the page whose index
            // equals that day's index.
            StreakDay.findLayoutResById(v?.id) -> {
                val day = StreakDay.findDayByLayoutId(v?.id)
                getPager()?.setCurrentItem(day.index, true)
            }

            ViewIds.missionItem1,
            ViewIds.missionItem2,
            ViewIds.missionItem3 -> {
                // Dismissed first, so `onDismiss` emits the result before the selected meal slot
                // reaches `stateLiveData`. The clicked view's tag must hold a MealSlotViewModel
                // for the cast to succeed.
                dismiss()
                viewModel.stateLiveData.value = v?.tag as MealSlotViewModel
            }

            ViewIds.stampButton -> {
                viewModel.applyState(
                    FenteVioViewModel.DashState.Stamp
                )
            }

            ViewIds.closeButton -> {
                // The message is cleared before dismissing; `dismissAllowingStateLoss` also closes
                // the dialog after state has been saved.
                viewModel.messageLiveData.value = null
                dismissAllowingStateLoss()
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The result is emitted for every dismissal path, including swipe-away and the close
        // button.
        viewModel.emitResult()
        super.onDismiss(dialog)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The pager is found through the dialog; when no dialog is left, the callback reference is
        // simply dropped.
        pageChangeCallback?.let { callback ->
            getPager()?.unregisterOnPageChangeCallback(callback)
        }
        pageChangeCallback = null
        binding?.unbind()
        binding = null
    }

    private fun setupPager() {
        val settings = viewModel.settings
        val mealCards = settings.mealCards
        getPager()?.run {
            // Pages come from `settings.mealCards`, and the same list is indexed below with the
            // selected index.
            adapter = MissionPagerAdapter(this@FenteVioMissionFragment, mealCards)
            // Keeps one neighbour on each side laid out, so the transformer can show shrunken side
            // pages.
            offscreenPageLimit = 1
            // At position 1 the scale is 1 - 1/6 ≈ 0.83 and the page shifts 72 dp left, pulling
            // the neighbours toward the centre; at position 0 the page is full size and not moved.
            setPageTransformer { page, position ->
                (1 - abs(position) / 6).also { page.scaleX = it; page.scaleY = it }
                page.translationX = -position * roundDpToPx(72)
            }
            val callback = object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    viewModel.settings.bind(viewModel.getEntity(), position)
                }
            }
            // Registered before `setCurrentItem`, so a selection caused by the initial jump also
            // rebinds the settings.
            registerOnPageChangeCallback(callback)
            pageChangeCallback = callback
            // The same index is used in both `dayCards` and `mealCards`, so both lists must have
            // an entry there. The caller's meal is marked on both before the jump.
            val index = settings.findSelectedIndex(viewModel.getEntity(), selectedDate)
            settings.dayCards[index].selectedMeal = modifiedRecordId
            settings.mealCards[index].selectedMeal = modifiedRecordId
            // Jumps without animation, so the dialog opens directly on the selected date's page.
            setCurrentItem(index, false)
        }
    }

    private fun observeMissions() {
        // Without a caller-supplied meal, no observers are registered.
        modifiedRecordId ?: return
        val settings = viewModel.settings
        // Only cards that had the meal marked during `setupPager` observe events. Each observer
        // clears the mark once it finds its target view, but it stays registered until the view
        // lifecycle ends.
        settings.dayCards.forEach { card ->
            if (card.selectedMeal != null) card.events.observe(viewLifecycleOwner) { event ->
                event ?: return@observe
                val eventTag = event.dayButton ?: return@observe
                // The event names a day button whose layout id is looked up in the dialog root; a
                // missing view skips the pulse and keeps the mark.
                val root = binding?.root?.findViewById<View>(eventTag.layoutRes)
                    ?: return@observe
                card.selectedMeal = null
                val icon = root.findViewById<View>(ViewIds.dayCheckIcon)
                MissionAnimator.pulse(icon)
            }
        }
        settings.mealCards.forEach { card ->
            card.mealSlots.forEach { mealSlot ->
                if (card.selectedMeal != null) mealSlot.events.observe(
                    viewLifecycleOwner
                ) { event ->
                    val pager = getPager() ?: return@observe
                    // The visible page is found by its adapter tag, so effects play only on the
                    // page currently shown, not on the card that emitted the event.
                    val position = pager.currentItem
                    val pageTag = (pager.adapter as? MissionPagerAdapter)
                        ?.getPageTag(position) ?: return@observe
                    val newRoot = pager.findViewWithTag<View>(pageTag) ?: return@observe
                    event ?: return@observe
                    val mealType = event.recordId
                    // Only Breakfast, Lunch and Dinner have effect containers; any other record id
                    // ends the handler before the mark is cleared.
                    val containerId = when (mealType) {
                        MenuItem2.Breakfast -> ViewIds.breakfastEffectContainer
                        MenuItem2.Lunch -> ViewIds.lunchEffectContainer
                        MenuItem2.Dinner -> ViewIds.dinnerEffectContainer
                        else -> return@observe
                    }
                    val container = newRoot.findViewById<View>(containerId)
                        ?: return@observe
                    card.selectedMeal = null
                    val iconId = when (mealType) {
                        MenuItem2.Breakfast -> ViewIds.breakfastIcon
                        MenuItem2.Lunch -> ViewIds.lunchIcon
                        MenuItem2.Dinner -> ViewIds.dinnerIcon
                        else -> return@observe
                    }
                    val icon = newRoot.findViewById<View>(iconId)
                    // The icon and then the container are raised above their siblings so the
                    // pop-in and the eight oval effects draw on top.
                    icon.bringToFront()
                    MissionAnimator.popIn(icon)
                    container.bringToFront()
                    MissionAnimator.animateEffects(
                        arrayOf(
                            createMealEffectView(
                                container,
                                ViewIds.effectView1,
                                mealType
                            ),
                            createMealEffectView(
                                container,
                                ViewIds.effectView2,
                                mealType
                            ),
                            createMealEffectView(
                                container,
                                ViewIds.effectView3,
                                mealType
                            ),
                            createMealEffectView(
                                container,
                                ViewIds.effectView4,
                                mealType
                            ),
                            createMealEffectView(
                                container,
                                ViewIds.effectView5,
                                mealType
                            ),
                            createMealEffectView(
                                container,
                                ViewIds.effectView6,
                                mealType
                            ),
                            createMealEffectView(
                                container,
                                ViewIds.effectView7,
                                mealType
                            ),
                            createMealEffectView(
                                container,
                                ViewIds.effectView8,
                                mealType
                            ),
                        ),
                    )
                }
            }
        }
    }

    private fun getPager(): ViewPager2? {
        // Returns null before the dialog exists or after it is gone; every caller treats null as
        // "skip".
        val dialog = this.dialog ?: return null
        return dialog.findViewById<ViewPager2>(ViewIds.pager)
    }

    private fun createMealEffectView(
        container: View, viewId: Int, mealType: MenuItem2
    ): ExpandableOvalLineView {
        // Other meal types fall back to 0 for both the drawable and the color. `observeMissions`
        // only calls this for the three meal types.
        val drawableRes = when (mealType) {
            MenuItem2.Breakfast -> BalanceRatings.ovalDrawableBreakfast
            MenuItem2.Lunch -> BalanceRatings.ovalDrawableLunch
            MenuItem2.Dinner -> BalanceRatings.ovalDrawableDinner
            else -> 0
        }
        val colorPickerId = when (mealType) {
            MenuItem2.Breakfast -> ColorIds.breakfastColor
            MenuItem2.Lunch -> ColorIds.lunchColor
            MenuItem2.Dinner -> ColorIds.dinnerColor
            else -> 0
        }
        // The effect view id must exist inside `container`, because the result is used without a
        // null check.
        return container.findViewById<ExpandableOvalLineView>(viewId)
            .apply { setOvalColors(drawableRes, colorPickerId) }
    }

    /**
     * Same lookup as `createMealEffectView`, but with the default drawable and color for the stamp
     * effect.
     */
    private fun findEffectView(container: View, viewId: Int): ExpandableOvalLineView =
        container.findViewById<ExpandableOvalLineView>(viewId)
            .apply { setOvalColors(BalanceRatings.ovalDrawableDefault, ColorIds.defaultColor) }

    private fun observeStampState() {
        val incentiveCard = viewModel.incentive
        incentiveCard.liveData.observe(viewLifecycleOwner) {
            // Each emission replays the whole stamp animation, but only while the incentive card
            // is visible.
            if (incentiveCard.visibility.get() != View.VISIBLE) return@observe
            binding?.root?.findViewById<View>(ViewIds.headerView)?.let { MissionAnimator.animateIn(it) }
            binding?.root?.findViewById<View>(ViewIds.badgeView)?.let(MissionAnimator::slideUp)
            binding?.root?.findViewById<View>(ViewIds.stampButton)
                ?.let(MissionAnimator::bounceIn)
            binding?.root?.findViewById<View>(ViewIds.effectsContainer)?.let { container ->
                container.bringToFront()
                // A step of 4 starts the effects after 800 ms instead of the default 400 ms, so
                // they follow the header and badge animations.
                MissionAnimator.animateEffects(
                    arrayOf(
                        findEffectView(container, ViewIds.effectView1),
                        findEffectView(container, ViewIds.effectView2),
                        findEffectView(container, ViewIds.effectView3),
                        findEffectView(container, ViewIds.effectView4),
                        findEffectView(container, ViewIds.effectView5),
                        findEffectView(container, ViewIds.effectView6),
                        findEffectView(container, ViewIds.effectView7),
                        findEffectView(container, ViewIds.effectView8),
                    ),
                    4
                )
            }
        }
    }
}
