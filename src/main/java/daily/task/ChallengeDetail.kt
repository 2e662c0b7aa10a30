package daily.task

import app.date.DateStamp

/**
 * A challenge with its prize and the end of its entry period.
 */
data class ChallengeDetail(
    val challenge: Challenge,
    val releaseDate: DateStamp?,
    val prizeImage: String,
    val prizeDescription: String,
    val prizeDescriptionIsHeader: Boolean,
    val prizeNote: String,
    val ctaButton: CtaButton?,
    val noticeText: String,
    val completedLinkLabel: String,
    val completedLinkUrl: String,
) {
    data class CtaButton(val label: String, val url: String)
}
