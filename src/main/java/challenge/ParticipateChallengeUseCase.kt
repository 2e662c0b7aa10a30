/*
 * Joins a challenge by clearing the settings cache, updating the challenge through the repository
 * and returning that result.
 */
package challenge

import analytics.AnalyticsEvent
import app.api3.ApiRepository
import app.api3.Resource
import app.di.AppContainer
import daily.task.ChallengeId
import domain.repository.ChallengeRepository

/**
 * Repositories not passed in are taken from the AppContainer singleton at construction.
 */
class ParticipateChallengeUseCase(
    private val challengeRepository: ChallengeRepository = AppContainer.getInstance().challengeRepository.get(),
    private val settingRepository: ApiRepository = AppContainer.getInstance().settingRepository.get()
) {
    suspend fun participate(challengeId: ChallengeId): Resource<ChallengeId> {
        // Runs before the update, so the cache is cleared even when the update fails.
        settingRepository.clearCache()
        val result = challengeRepository.updateChallenge(challengeId)
        // The start event is tracked only on success, using the id passed in.
        if (result.hasData()) {
            AppContainer.getInstance().userEventLog.get().track(
                AnalyticsEvent.ChallengeStartEvent(challengeId)
            )
        }
        return result
    }
}
