package app.challenge4

import daily.task.ChallengeNotifications

/**
 * Maps message unchanged, and no other value is passed to the summary.
 */
fun ChallengeNotifications.toSummaryModel() = ChallengeSummaryModel(
  message = message
)
