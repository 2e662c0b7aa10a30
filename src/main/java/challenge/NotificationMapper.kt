/*
 * Maps challenge notifications to an ordered list of UI states.
 */
package challenge

import daily.task.ChallengeNotifications

class NotificationMapper {
    fun buildNotificationItems(notifications: ChallengeNotifications): List<NotificationState> =
        mutableListOf<NotificationState>()
            .apply {
                // ShowNothing always leads, so the list is never empty; two completed challenges
                // give it plus two dialogs, and none with a count above zero gives it plus
                // ShowEmptyState.
                add(NotificationState.ShowNothing)
                if (notifications.completedChallenges.isNotEmpty()) {
                    notifications.completedChallenges.forEach { completed ->
                        add(NotificationState.ShowCompleteDialog(completed))
                    }
                } else if (notifications.count > 0) {
                    add(NotificationState.ShowEmptyState)
                }
            }
}
