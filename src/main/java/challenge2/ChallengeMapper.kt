/*
 * Wraps each Challenge in a ChallengeCardUiModel; a null list yields null.
 */
package challenge2

import androidx.annotation.VisibleForTesting
import app.challenge.ui.ChallengeCardUiModel
import daily.task.Challenge

@VisibleForTesting
fun List<Challenge>?.toChallengeItems(): List<ChallengeCardUiModel>? {
    return this?.map { item ->
        ChallengeCardUiModel(item)
    }
}
