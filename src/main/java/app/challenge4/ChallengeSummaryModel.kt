package app.challenge4

/** What the main screen shows of the challenge notifications when no challenge was completed. */
data class ChallengeSummaryModel(val message: String?)
