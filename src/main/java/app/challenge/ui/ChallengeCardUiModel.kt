/*
 * Wraps a Challenge with derived task rows and mutable display state for one challenge card. It
 * decides whether the card shows a single completed task or a full task list. Equality and hash
 * use only the challenge, so changes to isExpanded, the cached text or the heights never make two
 * models unequal.
 */
package app.challenge.ui

import jp.co.symetec.teltaria.R
import daily.task.Challenge
import daily.task.ChallengeStatus

class ChallengeCardUiModel(
    val challengeCard: Challenge,
) {

    companion object {
        fun create(preview: Boolean) = ChallengeCardUiModel(challengeCard = Challenge.create(preview))
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other is ChallengeCardUiModel) {
            return challengeCard == other.challengeCard
        }
        return false
    }

    override fun hashCode(): Int {
        return challengeCard.hashCode()
    }

    override fun toString(): String {
        return "ChallengeCardUiModel(challengeCard=$challengeCard)"
    }

    val progressUi = EntryButtonUiModel(challengeCard.participationStatus)

    val tasks: List<DailyTaskUiModel> = challengeCard.toUiModels()
    private val participated = challengeCard.participationStatus == ChallengeStatus.Participated
    /**
     * A task counts only when participation is exactly Participated. Under any other status this
     * stays null even if some tasks are complete.
     */
    private val completedTaskOrNull = tasks.firstOrNull { participated && it.complete }
    val completedTask: DailyTaskUiModel
        get() = completedTaskOrNull!!
    val isCollapsible: Boolean
        get() = !isExpanded && completedTaskOrNull != null
    /**
     * This is true only for a single-task list whose one task is the completed one.
     */
    val expandable = completedTaskOrNull != null && tasks.size == 1

    var progressCount: Int = 0
    var progressTotal: Int = 0
    /**
     * Starts empty and is filled by the binder with the formatted progress on the first bind.
     */
    var progressText = ""
    var isExpanded = false
    /** The card's heights open and closed, as last measured in the list. */
    var expandedHeight = 0
    var collapsedHeight = 0

    /**
     * The icon and label both flip with isExpanded: an up arrow with the collapse text when open,
     * a down arrow with the expand text when closed.
     */
    val expandIconRes: Int
        get() = if (isExpanded) R.drawable.icon_arrow_small_up_emerald_green else R.drawable.icon_arrow_small_down_emerald_green

    val expandTextRes: Int
        get() = if (isExpanded) R.string.challengeTaskCollapse else R.string.challengeTaskExpand
}
