/*
 * Visibility flags for the challenge list screen's history header and button.
 */
package app.challenge2

data class ChallengeFragmentUiModel(
    val isVisibleHeaderHistory: Boolean,
    val isVisibleSeeHistoryButton: Boolean,
)
