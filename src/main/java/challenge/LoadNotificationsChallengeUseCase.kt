package challenge

import domain.repository.ChallengeRepository

/**
 * Fetches the challenge notifications from the server. The repository publishes them through
 * observeChallengeStatus, which the main view model collects.
 */
class LoadNotificationsChallengeUseCase(private val challengeRepository: ChallengeRepository) {
    suspend operator fun invoke() = challengeRepository.loadChallengeStatus(forceRefresh = true)
}
