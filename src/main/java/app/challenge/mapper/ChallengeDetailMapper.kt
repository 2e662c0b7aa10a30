/*
 * Turns a challenge detail response into a ChallengeDetail. It first builds a Challenge from the
 * challenge fields and the mapped goals, then wraps it with the release date, prize data and an
 * optional button. Notice and completed-link fields go into both objects, with null read as an
 * empty string.
 */
package app.challenge.mapper

import com.evrerix.teltaria.infrastructure.datasource.remote.response.challenge.ChallengeDetailResponse
import daily.task.Challenge
import daily.task.ChallengeDetail
import daily.task.ChallengeIds
import daily.task.TaskStatus
import app.date.DateStamp

fun ChallengeDetailResponse.toChallengeDetail(): ChallengeDetail {
    // Progress is counted from the goals, not read from the response: with three goals of which
    // one has goal_status "1", progressTotal is 3 and progressCurrent is 1.
    val challenge = Challenge(
        id = ChallengeIds.of(challenge_id),
        participationStatus = challenge_status.parseParticipationStatus(),
        goals = goals.map { it.toChallengeGoal() },
        progressTotal = goals.map { it.toChallengeGoal() }.size,
        progressCurrent = goals.map { it.toChallengeGoal() }.filter { it.status == TaskStatus.Achieved }.size,
        detailImage = detail_image1,
        providerName = provider_name,
        title = name,
        description = desc,
        noticeText = notice_text ?: "",
        completedLinkLabel = completed_link_label ?: "",
        completedLinkUrl = completed_link_url ?: "",
    )
    // An empty release_end gives a null releaseDate, and prizeDescriptionIsHeader is true only
    // when prize_desc_header equals 1.
    return ChallengeDetail(
        challenge = challenge,
        releaseDate = if (release_end.isNotEmpty()) DateStamp(release_end) else null,
        prizeImage = prize_image1,
        prizeDescription = prize_desc,
        prizeDescriptionIsHeader = prize_desc_header == 1,
        prizeNote = note,
        ctaButton = with(this) {
            // The button exists only when both label and URL are non-null and non-empty; otherwise
            // ctaButton is null.
            if (!cta_label.isNullOrEmpty() && !cta_url.isNullOrEmpty()) {
                ChallengeDetail.CtaButton(
                    label = cta_label,
                    url = cta_url
                )
            } else {
                null
            }
        },
        noticeText = notice_text ?: "",
        completedLinkLabel = completed_link_label ?: "",
        completedLinkUrl = completed_link_url ?: ""
    )
}
