/*
 * Builds the challenge list summary. Participated and not-participated challenges are split by
 * whether they are ongoing, expired ones are forced to a not-achieved code, and every entry is
 * converted through toChallenge.
 */
package app.challenge.mapper

import com.evrerix.teltaria.infrastructure.datasource.remote.response.challenge.ChallengesResponse
import daily.task.Challenge
import daily.task.ChallengeIds
import daily.task.ChallengeStatus
import daily.task.ChallengeSummary

private fun toChallenge(challenge: ChallengesResponse.Challenge):Challenge =
    Challenge(
        id = ChallengeIds.of(challenge.challenge_id),
        participationStatus = challenge.challenge_status.parseParticipationStatus(),
        goals = challenge.goals.map { it.toChallengeGoal() },
        progressTotal = challenge.progress.total.toIntOrNull() ?: 0,
        progressCurrent = challenge.progress.completed.toIntOrNull() ?: 0,
        detailImage = challenge.detail_image1,
        providerName = challenge.provider_name,
        title = challenge.name,
        description = challenge.desc,
        noticeText = challenge.notice_text ?: "",
        completedLinkLabel = challenge.completed_link_label ?: "",
        completedLinkUrl = challenge.completed_link_url ?: ""
    )

fun ChallengesResponse.toChallenges(): ChallengeSummary {
    // 期限切れのチャレンジは未達成として扱う
    val (participated, others) = this.participated.plus(not_participated).partition { it.challenge_status.parseParticipationStatus().isOngoing }
    // Expired entries get the code "3" from toStatusCode, which toChallenge parses back to
    // NotAchieved.
    val modifiedExpired = expired.map {
        // 状態を未達成にする
        it.copy(
            challenge_status = toStatusCode(ChallengeStatus.NotAchieved)
        )
    }

    return ChallengeSummary(
        ongoingChallenges = participated.map { toChallenge(it) },
        noOngoingChallenge = others.plus(modifiedExpired).map { toChallenge(it) }
    )
}
