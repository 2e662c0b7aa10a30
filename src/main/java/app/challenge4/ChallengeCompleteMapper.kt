/*
 * Builds the dialog model from a completed challenge, and its title becomes the subtitle.
 */
package app.challenge4

import daily.task.CompletedChallenge

fun CompletedChallenge.toUiModel() = ChallengeCompleteDialogUiModel(title, message)
