package jp.co.symetec.teltaria

import app.challenge4.ChallengeCompleteDialogUiModel
import app.challenge4.ChallengeCompleteMapper
import app.challenge4.ChallengeSummaryMapper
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
        // States are handled in the order returned; complete dialogs are collected and published
        // together after the loop.
        for (state in viewModel.getChallengeNotificationActions()(challengeNotifications)) {
            when (state) {
                is NotificationState.ShowNothing -> {
                    // The count is stored on the view model before updateBadgeCount runs.
                    viewModel.badgeCount = challengeNotifications.badgeCount
                    viewModel.updateBadgeCount()
                }
                is NotificationState.ShowEmptyState -> {
                    viewModel.challengeSource.value = event(
                        ChallengeSummaryMapper.toSummaryModel(challengeNotifications)
                    )
                }
                is NotificationState.ShowCompleteDialog -> {
                    dialogItems.add(ChallengeCompleteMapper.toUiModel(state.completed))
                }
            }
        }

        // Publishes only when the collected dialogs differ element by element from the current
        // list, so a repeated emission doesn't show the same dialogs again.
        if (dialogItems.isNotEmpty() &&
            viewModel.mealPlanList.value?.peek()?.toTypedArray()?.contentEquals(
                dialogItems.toTypedArray()
            ) != true
        ) {
            viewModel.mealPlanList.value = event(dialogItems.toList())
        }
    }
}
