package challenge2

import android.animation.LayoutTransition
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.challenge.ui.ChallengeCardUiModel
import daily.task.ChallengeCard
import app.ui.binding.FragmentChallengeBinding

/**
 * チャレンジタスク一覧表示画面
 */
class ChallengeFragment : Fragment() {

    private lateinit var binding: FragmentChallengeBinding

    private val viewModel: ChallengeViewModel by viewModels { ChallengeViewModel.ChallengeViewModelFactory() }

    /**
     * 各observe処理を設定
     */
    private fun bindViewModel() {
        viewModel.cards.observe(viewLifecycleOwner) { cards ->
            binding.recyclerView.adapter = ChallengeCardAdapter(cards) { selectedCard: ChallengeCard ->
                viewModel.selectCard(selectedCard)
            }
        }
    }

    /**
     * カードの開閉を切り替える
     * 閉じる場合は必要に応じて先にスクロールし、アニメーション中はタップを受け付けない
     */
    private fun changeCardExpand(card: ChallengeCardUiModel, holder: ChallengeCardViewHolder, position: Int) {
        viewLifecycleOwner.lifecycleScope.launch {
            suspend fun changeExpand(duration: Long) {
                holder.updateExpandState(card, position)
                // The click blocker swallows taps until the layout transition ends, so no second
                // toggle starts mid-animation.
                binding.clickBlocker.isClickable = true
                delay(duration)
                binding.clickBlocker.isClickable = false
            }

            // Record the height of the state being left, read before toggling while the view still
            // shows that state.
            if (card.isExpanded) {
                card.expandedHeight = holder.itemView.height
            } else {
                card.collapsedHeight = holder.itemView.height
            }
            card.isExpanded = !card.isExpanded

            val manager = binding.recyclerView.layoutManager as LinearLayoutManager
            val duration = if (card.isExpanded) {
                holder.binding.contentLayout.layoutTransition.getDuration(LayoutTransition.CHANGE_APPEARING)
            } else {
                holder.binding.contentLayout.layoutTransition.getDuration(LayoutTransition.CHANGE_DISAPPEARING)
            }

            // Expanding never scrolls; only collapsing may need the list moved first.
            if (card.isExpanded) {
                changeExpand(duration)
                return@launch
            }

            val scrollDistance = viewModel.calculateScrollDistance(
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
            binding.clickBlocker.isClickable = true
            delay(200)
            binding.clickBlocker.isClickable = false
            changeExpand(duration)
        }
    }

}
