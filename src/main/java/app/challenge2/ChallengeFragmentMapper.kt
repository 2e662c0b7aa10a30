/*
 * Derives the challenge list screen's history header and button visibility from the summary and
 * mode.
 */
package app.challenge2

import challenge2.ChallengeViewModel
import daily.task.ChallengeSummary

fun toChallengeFragmentUiModel(
    challengeSummary: ChallengeSummary,
    mode: ChallengeViewModel.ChallengeMode,
): ChallengeFragmentUiModel {
    // Both flags use the same rule: true only in ActiveChallenges mode when noOngoingChallenge is
    // non-empty.
    return ChallengeFragmentUiModel(
        isVisibleHeaderHistory = mode == ChallengeViewModel.ChallengeMode.ActiveChallenges && challengeSummary.noOngoingChallenge.isNotEmpty(),
        isVisibleSeeHistoryButton = mode == ChallengeViewModel.ChallengeMode.ActiveChallenges && challengeSummary.noOngoingChallenge.isNotEmpty()
    )
}
