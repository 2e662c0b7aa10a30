/*
 * Converts the notification response: string counts become integers, and each completed entry
 * becomes a CompletedChallenge with its id, name and message.
 */
package app.challenge.mapper

import com.evrerix.teltaria.infrastructure.datasource.remote.response.challenge.ChallengeNotificationsResponse
import daily.task.ChallengeIds
import daily.task.ChallengeNotifications
import daily.task.CompletedChallenge

fun ChallengeNotificationsResponse.toChallengeNotifications(): ChallengeNotifications {
    return ChallengeNotifications(
        newChallengeCount = new_challenge.toIntOrNull() ?: 0,
        ongoingChallengeUpdateCount = progress_challenge.toIntOrNull() ?: 0,
        completedChallenges = completed.map { completed ->
            CompletedChallenge(
                challengeId = ChallengeIds.of(completed.challenge_id),
                title = completed.name,
                message = completed.message
            )
        }
    )
}
