/*
 * Maps a ChallengeDetail to its detail screen UI model.
 */
package app.challenge2

import daily.task.ChallengeDetail

fun ChallengeDetail.toChallengeDetailUiModel(): ChallengeDetailFragmentUiModel {
    return ChallengeDetailFragmentUiModel(this)
}
