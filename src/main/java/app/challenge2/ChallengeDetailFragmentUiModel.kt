/*
 * Wraps a ChallengeDetail and turns its raw fields into display text and visibility flags for the
 * challenge detail screen. Every value is computed once, when the model is built, from the wrapped
 * detail and its participation status.
 */
package app.challenge2

import daily.task.ChallengeDetail
import daily.task.ChallengeStatus
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class ChallengeDetailFragmentUiModel(val detail: ChallengeDetail) {
    /**
     * Holds the entry end date already reformatted for display.
     */
    data class EntryEndDataUiModel(
        val text: String,
        val isVisible: Boolean,
    )

    data class CautionUiModel(
        val text: String,
    ) {
        /**
         * A notice is shown only when its text is non-empty.
         */
        val isVisible: Boolean = text.isNotEmpty()
    }

    val entryEndData = run {
        // An absent release date becomes an empty string, which yields empty display text and
        // hides the row.
        val text = detail.releaseDate?.value.orEmpty()
        // The raw yyyyMMdd value is parsed and written back out as yyyy/MM/dd; it is shown only
        // before the user has joined.
        EntryEndDataUiModel(
            text = text.parseDate().formatDate(),
            isVisible = text.isNotEmpty() && detail.challenge.participationStatus == ChallengeStatus.NotParticipated
        )
    }

    val caution = CautionUiModel(text = detail.noticeText)

    val linkUrl = detail.ctaButton?.url

    val hasLink = detail.ctaButton != null

    val isNotParticipated =
        detail.challenge.participationStatus == ChallengeStatus.NotParticipated

    val hasRewardText =
        detail.prizeDescription.isNotEmpty() && detail.challenge.participationStatus != ChallengeStatus.Achieved

    /**
     * The Achieved check is the opposite of the one in hasRewardText, so at most one of the two
     * texts is shown.
     */
    val hasAchievedText =
        detail.completedLinkLabel.isNotEmpty() && detail.challenge.participationStatus == ChallengeStatus.Achieved

    val rewardText = detail.prizeDescription
    val subText = detail.prizeNote
    val achievedText = detail.completedLinkLabel

    companion object {
        /**
         * An empty string gives null instead of being handed to the parser.
         */
        private fun String.parseDate(): Date? {
            val format = SimpleDateFormat("yyyyMMdd", Locale.US)
            return if (this.isEmpty()) {
                null
            } else {
                format.parse(this)
            }
        }

        private fun Date?.formatDate(): String {
            val format = SimpleDateFormat("yyyy/MM/dd", Locale.US)
            // A null date gives an empty string.
            return this?.let { format.format(it) }.orEmpty()
        }
    }
}
