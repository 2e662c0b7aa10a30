/*
 * Closed set of notification states the mapper can emit: completion dialog, empty state, or
 * nothing.
 */
package challenge

import daily.task.CompletedChallenge

sealed class NotificationState {
    data class ShowCompleteDialog(val completed: CompletedChallenge) : NotificationState()
    object ShowEmptyState : NotificationState()
    object ShowNothing : NotificationState()
}
