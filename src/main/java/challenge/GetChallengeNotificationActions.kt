package challenge

import daily.task.ChallengeNotifications

/**
 * Turns challenge notifications into what the main screen does with them: ShowNothing always comes
 * first, then one complete dialog per completed challenge, or the empty state when none completed.
 */
class GetChallengeNotificationActions {
    operator fun invoke(notifications: ChallengeNotifications): List<NotificationState> {
        val completed = notifications.completedChallenges
        return listOf(NotificationState.ShowNothing) +
            if (completed.isEmpty()) listOf(NotificationState.ShowEmptyState)
            else completed.map { NotificationState.ShowCompleteDialog(it) }
    }
}
