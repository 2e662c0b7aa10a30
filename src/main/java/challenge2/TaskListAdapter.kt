/*
 * RecyclerView adapter that shows a list of challenge card UI models. Each holder gets its own
 * inflated ChallengeCardBinding plus the image loader and every click callback, so TaskViewHolder
 * can route clicks without referring back to the adapter. Submitted lists are diffed by
 * ListAdapter with DiffCallback. Items count as the same card when their challengeCard values are
 * equal, and as unchanged when the whole models are equal. As a result, only cards whose model
 * changed are rebound.
 */
package challenge2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.challenge.ui.ChallengeCardUiModel
import app.imageloader.request.ImageLoader
import app.ui.binding.ChallengeCardBinding
import daily.task.Challenge
import daily.task.DailyTask

internal class TaskListAdapter(
    private val imageRepository: ImageLoader,
    private val onClickCard: (Challenge) -> Unit,
    private val onClickEntry: (Challenge) -> Unit,
    private val onClickTask: (DailyTask) -> Unit,
    private val onClickExpandButton: (TaskViewHolder, ChallengeCardUiModel, Int) -> Unit,
    private val onClickNavigateToLottery: (challengeId: String) -> Unit
) : ListAdapter<ChallengeCardUiModel, TaskViewHolder>(DiffCallback) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TaskViewHolder {
        // attachToParent is false because RecyclerView attaches the holder's view itself.
        val binding = ChallengeCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TaskViewHolder(
            imageRepository = imageRepository,
            binding = binding,
            onClickCard = onClickCard,
            onClickEntry = onClickEntry,
            onClickTask = onClickTask,
            onClickExpandButton = onClickExpandButton,
            onClickNavigateToLottery = onClickNavigateToLottery
        )
    }

    override fun onBindViewHolder(holder: TaskViewHolder, position: Int) {
        // The position is stored by the holder so that expand clicks can report it.
        holder.bind(getItem(position), position)
    }

    private object DiffCallback : DiffUtil.ItemCallback<ChallengeCardUiModel>() {
        /**
         * Identity follows the challengeCard only. A card whose other UI state changes is treated
         * as the same item and gets a content change instead of a remove and insert.
         */
        override fun areItemsTheSame(
            oldItem: ChallengeCardUiModel,
            newItem: ChallengeCardUiModel
        ) = oldItem.challengeCard == newItem.challengeCard

        override fun areContentsTheSame(
            oldItem: ChallengeCardUiModel,
            newItem: ChallengeCardUiModel
        ) = oldItem == newItem
    }
}
