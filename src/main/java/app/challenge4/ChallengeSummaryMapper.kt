package app.challenge4

import daily.task.ChallengeNotifications

/**
 * Maps the message of the first completed challenge, if any, and no other value is passed to the summary.
 */
fun ChallengeNotifications.toSummaryModel() = ChallengeSummaryModel(
  message = completedChallenges.firstOrNull()?.message
)
