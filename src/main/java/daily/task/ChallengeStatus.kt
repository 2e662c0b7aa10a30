package daily.task

/**
 * Where the user stands in a challenge. A participated challenge is ongoing; an achieved or
 * missed one is finished.
 */
enum class ChallengeStatus {
    NotParticipated,
    Participated,
    Achieved,
    NotAchieved;

    val isOngoing: Boolean
        get() = this == Participated

    fun isFinished(): Boolean = this == Achieved || this == NotAchieved
}
