package daily.task

/**
 * The server's id of a challenge, kept apart from other strings.
 */
data class ChallengeId(val value: String)

/**
 * Makes ChallengeIds from the ids the server sends.
 */
object ChallengeIds {
    fun of(value: String): ChallengeId = ChallengeId(value)
}
