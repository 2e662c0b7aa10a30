/*
 * Turns each emitted ChallengeNotifications into view model updates. For each state from
 * getChallengeNotificationActions it either refreshes the badge count, posts a summary event, or
 * queues a completion dialog item. The queued items are then posted together as one mealPlanList
 * event.
 */
package jp.co.symetec.teltaria

import app.challenge4.ChallengeCompleteDialogUiModel
import app.challenge4.toSummaryModel
import app.challenge4.toUiModel
import app.livedata.event
import challenge.NotificationState
import daily.task.ChallengeNotifications
import kotlinx.coroutines.flow.FlowCollector

class ItemsStateCollector<T>(private val viewModel: TeltariaMainActivityViewModel) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        collectStates(value as ChallengeNotifications)
    }

    private suspend fun collectStates(challengeNotifications: ChallengeNotifications) {
        val dialogItems = mutableListOf<ChallengeCompleteDialogUiModel>()
        for (state in viewModel.getChallengeNotificationActions(challengeNotifications)) {
            when (state) {
                is NotificationState.ShowNothing -> {
                    viewModel.badgeCount = challengeNotifications.count
                    viewModel.updateBadgeCount()
                }
                is NotificationState.ShowEmptyState -> {
                    viewModel.challengeSource.value = event(challengeNotifications.toSummaryModel())
                }
                is NotificationState.ShowCompleteDialog -> {
                    dialogItems.add(state.completed.toUiModel())
                }
            }
        }

        // Posts only when there are items and they differ, element by element and in order, from
        // the list already held. Re-emitting the same completions therefore posts nothing new, and
        // a missing current value counts as different.
        if (dialogItems.isNotEmpty() &&
            viewModel.mealPlanList.value?.peekContent()?.toTypedArray()?.contentEquals(
                dialogItems.toTypedArray()
            ) != true
        ) {
            viewModel.mealPlanList.value = event(dialogItems.toList())
        }
    }
}
