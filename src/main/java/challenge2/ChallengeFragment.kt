/*
 * Lists the user's challenges as expandable cards and routes their taps. onCreateView binds the
 * layout and connects pull-to-refresh and the history button to ChallengeViewModel. bindViewModel
 * observes the view model's LiveData, and onResume reloads every time the screen comes back. Each
 * uiModels update builds a new TaskListAdapter whose callbacks open the 7-day mission sheet, pass
 * a card's id on, show the participate dialog or start a daily task. changeCardExpand toggles a
 * card, scrolling first when a collapse needs it, and blocks touches on the list while anything
 * moves.
 */
package challenge2

import android.animation.LayoutTransition
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.challenge.showParticipateDialog
import app.challenge.startDailyTaskFlow
import app.challenge.ui.ChallengeCardUiModel
import app.di.AppContainer
import app.fentevio.mission.FenteVioMissionFragment
import date.DateFormatter
import app.screen.WorkScreenResolver
import daily.task.Challenge
import app.ui.binding.ChallengeHistoryBinding
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.TeltariaMainActivity

/**
 * チャレンジタスク一覧表示画面
 */
class ChallengeFragment : Fragment() {

    /**
     * Assigned in onCreateView before bindViewModel runs; the observers and changeCardExpand read
     * it afterwards.
     */
    private lateinit var binding: ChallengeHistoryBinding

    internal val viewModel: ChallengeViewModel by viewModels { ChallengeViewModel.ChallengeViewModelFactory() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ChallengeHistoryBinding.bind(inflater.inflate(R.layout.fragment_challenge, container, false))
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // The spinner is turned off by the loading observer, not here.
        binding.swipeRefreshListArea.setOnRefreshListener { viewModel.reload() }
        // Only switches the mode. The button's visibility comes from the selectedChallengeId
        // observer.
        binding.seeHistory.setOnClickListener { viewModel.setMode(ChallengeViewModel.ChallengeMode.InactiveChallenges) }
        bindViewModel()
        return binding.root
    }

    /** Each return here (a meal recorded for a task, say) loads the challenges again. */
    override fun onResume() {
        super.onResume()
        viewModel.reload()
    }

    /**
     * 各observe処理を設定
     */
    private fun bindViewModel() {
        // A new adapter is created and set on every emission, so each update rebuilds the list
        // instead of diffing against the previous adapter's items.
        viewModel.uiModels.observe(viewLifecycleOwner) { cards ->
            binding.recyclerView.adapter = TaskListAdapter(
                AppContainer.getInstance().imageRepository.get(),
                onClickCard = { selectedCard: Challenge ->
                    // the 7-day tutorial's card opens its mission sheet at today
                    if (selectedCard.type == Challenge.Type.TUTORIAL_7DAYS) {
                        FenteVioMissionFragment.show(parentFragmentManager, DateFormatter.today("yyyyMMdd"), null)
                    } else {
                        // Every other card only passes its id to updateScrollPosition.
                        viewModel.updateScrollPosition(selectedCard.id)
                    }
                },
                onClickEntry = { showParticipateDialog(it, ChallengeEventHandler(this)) },
                onClickTask = { task ->
                    startDailyTaskFlow(
                        requireActivity() as TeltariaMainActivity, viewLifecycleOwner.lifecycleScope, task,
                        viewModel.prepareGoNextUseCase, WorkScreenResolver()
                    )
                },
                onClickExpandButton = { holder, card, position -> changeCardExpand(card, holder, position) },
                onClickNavigateToLottery = { }
            ).apply { submitList(cards) }
        }
        viewModel.loading.observe(viewLifecycleOwner) { binding.swipeRefreshListArea.isRefreshing = it }
        viewModel.selectedChallengeId.observe(viewLifecycleOwner) {
            binding.seeHistory.visibility = if (it.isVisibleSeeHistoryButton) View.VISIBLE else View.GONE
        }
        // scrollToPosition jumps without animation.
        viewModel.scrollPosition.observe(viewLifecycleOwner) { binding.recyclerView.scrollToPosition(it) }
        // The dialog is shown only when getContentIfNotHandled returns content; a null result
        // skips it.
        viewModel.message.observe(viewLifecycleOwner) { message ->
            message.getContentIfNotHandled()?.let { ChallengeParticipatedDialog.newInstance(it).show(parentFragmentManager, "participated") }
        }
    }

    /**
     * カードの開閉を切り替える
     * 閉じる場合は必要に応じて先にスクロールし、アニメーション中はタップを受け付けない
     */
    private fun changeCardExpand(card: ChallengeCardUiModel, holder: TaskViewHolder, position: Int) {
        // Launched in the view's lifecycle scope, so the delays below are cancelled when the view
        // is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            // Rebinds the holder with the already-toggled card, which starts the layout
            // transition, then blocks taps for the transition's duration.
            suspend fun changeExpand(duration: Long) {
                holder.update(card, position)
                // The click blocker swallows taps until the layout transition ends, so no second
                // toggle starts mid-animation.
                binding.blockListTouchArea.isClickable = true
                delay(duration)
                binding.blockListTouchArea.isClickable = false
            }

            // Record the height of the state being left, read before toggling while the view still
            // shows that state.
            if (card.isExpanded) {
                card.expandedHeight = holder.itemView.height
            } else {
                card.collapsedHeight = holder.itemView.height
            }
            // Flipped before the duration is chosen and before computeItemOffset runs, so both of
            // them see the target state.
            card.isExpanded = !card.isExpanded

            val manager = binding.recyclerView.layoutManager as LinearLayoutManager
            // Expanding waits for CHANGE_APPEARING and collapsing for CHANGE_DISAPPEARING, so the
            // tap block lasts as long as the transition in that direction.
            val duration = if (card.isExpanded) {
                holder.binding.cardContent.layoutTransition.getDuration(LayoutTransition.CHANGE_APPEARING)
            } else {
                holder.binding.cardContent.layoutTransition.getDuration(LayoutTransition.CHANGE_DISAPPEARING)
            }

            // Expanding never scrolls; only collapsing may need the list moved first.
            if (card.isExpanded) {
                changeExpand(duration)
                return@launch
            }

            // The view model works out the scroll from the card, its position, the visible range
            // and the item count.
            val scrollDistance = viewModel.computeItemOffset(
                card,
                position,
                manager.findFirstVisibleItemPosition(),
                manager.findLastVisibleItemPosition(),
                binding.recyclerView.adapter!!.itemCount
            )
            // Zero means the collapsed card stays in view, so no scroll is needed.
            if (scrollDistance == 0) {
                changeExpand(duration)
                return@launch
            }

            // Scroll over 200 ms and block taps for the same 200 ms, then collapse once the scroll
            // has settled.
            binding.recyclerView.smoothScrollBy(0, scrollDistance, null, 200)
            binding.blockListTouchArea.isClickable = true
            delay(200)
            binding.blockListTouchArea.isClickable = false
            // The collapse then blocks taps again for its own transition. Taps therefore stay
            // blocked for about 200 ms plus that duration.
            changeExpand(duration)
        }
    }

}
