package app.subscription2

import androidx.annotation.VisibleForTesting
import app.billing4.TaskStatus
import app.di.AppContainer

class SubscriptionGate : HealthDataSource {
    private val settingsLazy = lazy { AppContainer.getInstance() }
    private val settings by settingsLazy
    override val isActive get() = shouldShowPrompt()
    override val isEligible get() = isSubscribed && hasPendingPrompt

    val isSubscribed: Boolean
        get() = when (settings.systemFlags.get().taskStatus) {
            TaskStatus.Active, TaskStatus.Completed -> true
            else -> false
        }
    val hasWeekOne: Boolean
        get() = 7 <= settings.systemFlags.get().weekOneCount()
    val hasWeekTwo: Boolean
        get() = 7 <= settings.systemFlags.get().weekTwoCount()
    val hasTwoWeeks: Boolean
        get() = 14 <= settings.systemFlags.get().twoWeekCount()

    val isPaused: Boolean
        get() = settings.systemFlags.get().isPaused()
    val hasPendingPrompt: Boolean
        get() = settings.systemFlags.get().hasPendingPrompt()

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    fun shouldShowPrompt() = when {
        isPaused -> false
        isSubscribed -> hasPendingPrompt
        hasWeekOne || hasWeekTwo -> true
        else -> hasTwoWeeks
    }
}
