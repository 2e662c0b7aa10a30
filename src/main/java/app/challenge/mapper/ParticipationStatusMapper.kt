/*
 * Converts challenge status codes to ChallengeStatus and back.
 */
package app.challenge.mapper

import daily.task.ChallengeStatus

/**
 * Any code other than "0" to "3" also reads as NotAchieved.
 */
fun String.parseParticipationStatus(): ChallengeStatus = when(this) {
    "0" -> ChallengeStatus.NotParticipated
    "1" -> ChallengeStatus.Participated
    "2" -> ChallengeStatus.Achieved
    "3" -> ChallengeStatus.NotAchieved
    else -> ChallengeStatus.NotAchieved
}

/**
 * Null, or any status not listed, writes as "3", which reads back as NotAchieved.
 */
fun toStatusCode(status: ChallengeStatus?): String = when(status) {
    ChallengeStatus.NotParticipated -> "0"
    ChallengeStatus.Participated -> "1"
    ChallengeStatus.Achieved -> "2"
    else -> "3"
}
