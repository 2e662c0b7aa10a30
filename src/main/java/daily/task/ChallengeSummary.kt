package daily.task

/**
 * The challenges the user takes part in, and the others (not joined, achieved or expired).
 */
data class ChallengeSummary(
    val ongoingChallenges: List<Challenge>,
    val noOngoingChallenge: List<Challenge>,
)
