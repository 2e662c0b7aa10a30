/*
 * Closes the tutorial activity without setting any result first.
 */
package jp.co.symetec.teltaria.setting.reminder

internal class FinishActionLambda(private val activity: Reminder3MealsTutorialActivity) :
    Function0<Unit> {
    override fun invoke() {
        activity.finish()
    }
}
