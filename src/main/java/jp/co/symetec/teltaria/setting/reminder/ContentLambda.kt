/*
 * Shows the three-meals tutorial screen with close and confirm actions bound to the activity.
 */
package jp.co.symetec.teltaria.setting.reminder

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import reminder.Reminder3MealsTutorialScreen

@Composable
internal fun ContentLambda(activity: Reminder3MealsTutorialActivity) {
    // Keying remember on the activity keeps each action object across recompositions.
    Reminder3MealsTutorialScreen(
        remember(activity) { FinishActionLambda(activity) },
        remember(activity) { ConfirmActionLambda(activity) }
    )
}
