/*
 * Fetches challenge status from the repository, sends one completion analytics event for each
 * completed challenge when data came back, and returns the repository result unchanged, error
 * included.
 */
package challenge

import analytics.AnalyticsEvent
import app.api3.Resource
import app.di.AppContainer
import daily.task.ChallengeNotifications
import domain.repository.ChallengeRepository

class LoadNotificationsUseCase(private val challengeRepository: ChallengeRepository) {
    suspend fun loadNotifications(refresh: Boolean): Resource<ChallengeNotifications> {
        val result = challengeRepository.loadChallengeStatus(refresh)
        if (result.hasData()) {
            // An empty completed list sends no events.
            result.requireData().completedChallenges.forEach {
                AppContainer.getInstance().userEventLog.get().track(
                    AnalyticsEvent.ChallengeCompletionEvent(it.challengeId)
                )
            }
        }
        return result
    }
}
