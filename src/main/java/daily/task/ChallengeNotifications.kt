package daily.task

/**
 * What changed in the user's challenges: new ones, updates to ongoing ones, and the ones just
 * completed.
 */
data class ChallengeNotifications(
    val newChallengeCount: Int,
    val ongoingChallengeUpdateCount: Int,
    val completedChallenges: List<CompletedChallenge>,
) {
    /** The number of new and updated challenges, shown on the tab badge. */
    val count: Int
        get() = newChallengeCount + ongoingChallengeUpdateCount
}

/**
 * A challenge the user has just completed, with the server's message about it.
 */
data class CompletedChallenge(
    val challengeId: ChallengeId,
    val title: String,
    val message: String,
)
