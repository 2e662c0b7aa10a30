/*
 * Wraps one challenge card view. Drawing of a UI model is delegated to ChallengeCardBinder, and
 * clicks on the card's views are routed to the adapter's callbacks. bind stores the model and
 * position before drawing because onClick reads both later. The holder passes itself to the binder
 * as the click listener, while task clicks go through a separate lambda. finalize clears the tags
 * of task child views and then drops the binding.
 */
package challenge2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.challenge.ui.ChallengeCardBinder
import app.challenge.ui.ChallengeCardUiModel
import app.imageloader.request.ImageLoader
import app.ui.binding.ChallengeCardBinding
import daily.task.Challenge
import daily.task.DailyTask

internal class TaskViewHolder(
    private val cardUiBinder: ChallengeCardBinder = ChallengeCardBinder(),
    private val imageRepository: ImageLoader,
    binding: ChallengeCardBinding?,
    private val onClickCard: (Challenge) -> Unit,
    private val onClickEntry: (Challenge) -> Unit,
    private val onClickTask: (DailyTask) -> Unit,
    private val onClickExpandButton: (TaskViewHolder, ChallengeCardUiModel, Int) -> Unit,
    private val onClickNavigateToLottery: (challengeId: String) -> Unit
) : RecyclerView.ViewHolder(binding!!.root), View.OnClickListener {
    // Cleared in finalize(), hence nullable
    private var _binding: ChallengeCardBinding? = binding
    /**
     * Set in bind; a click arriving before the first bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var uiModel: ChallengeCardUiModel
    private var position: Int = 0

    /**
     * Throws NullPointerException once finalize has set _binding to null.
     */
    val binding: ChallengeCardBinding get() = _binding!!

    fun bind(uiModel: ChallengeCardUiModel, position: Int) {
        this.uiModel = uiModel
        this.position = position
        // Task clicks bypass onClick and are forwarded straight to onClickTask.
        cardUiBinder.bind(binding, uiModel, imageRepository, this) { task -> onClickTask(task) }
    }

    /**
     * Kept as a separate entry point but identical to bind.
     */
    fun update(uiModel: ChallengeCardUiModel, position: Int) = bind(uiModel, position)

    @Suppress("deprecation")
    protected fun finalize() {
        // Tags on both task layouts are cleared before the binding reference is dropped, while
        // binding is still readable.
        with (binding.topTasksLayout) {
            for (i in 0 until childCount) {
                getChildAt(i).tag = null
            }
        }
        with (binding.allTasksLayout) {
            for (i in 0 until childCount) {
                getChildAt(i).tag = null
            }
        }
        _binding = null
    }

    override fun onClick(view: View) {
        // Views are matched by equality; a clicked view not listed here is ignored.
        when (view) {
            binding.cardRoot -> onClickCard(uiModel.challengeCard)
            binding.entryBtn -> onClickEntry(uiModel.challengeCard)
            binding.expandButton -> onClickExpandButton(this, uiModel, position)
            // Only the string value of the challenge id is handed to the lottery callback.
            binding.challengeNavigateLottery -> onClickNavigateToLottery(uiModel.challengeCard.id.value)
        }
    }
}
