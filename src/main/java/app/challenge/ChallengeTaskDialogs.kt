/*
 * Runs the daily task flow. startDailyTaskFlow has the view model prepare the task's actions, and
 * its callback passes a DailyRecord to showTaskDialogs, which builds a single-choice dialog of
 * labels. The confirmed label goes to performTaskAction, which compares it with the same string
 * resources to open a meal, body or work screen, or an external URL. Labels serve as both display
 * text and dispatch key, so the two when blocks must stay in step. showParticipateDialog is a
 * separate confirmation for joining a challenge.
 */
package app.challenge

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.config.AppConfig
import app.di.AppContainer
import app.dailyrecord.DailyRecord
import app.dailyrecord.MenuItem2
import app.dailyrecord.RecordCategory
import app.extension.wrapWithAlertDialogStyle
import app.screen.WorkScreenResolver
import app.ui.ExternalLinkHelper
import app.ui.replaceQueryParam
import challenge.PrepareGoNextViewModel
import daily.task.Challenge
import daily.task.DailyTask
import daily.task.TaskActionAddBodyInfo
import daily.task.TaskActionAddMeal
import daily.task.TaskActionAddWork
import daily.task.TaskActionOpenUrl
import jp.co.symetec.teltaria.TeltariaMainActivity
import jp.co.symetec.teltaria.R
import kotlinx.coroutines.CoroutineScope

/**
 * Shows a dialog listing the actions of [dailyTask] and performs the one the user picks.
 */
private fun showTaskDialogs(
    activity: TeltariaMainActivity,
    dailyTask: DailyTask,
    dailyRecord: DailyRecord,
    routingSpec: WorkScreenResolver
) {
    // For all task's options, gather the labels resolved from the activity's string resources.
    val choices = mutableListOf<String>()
    dailyTask.todoActions.forEach { actionItem ->
        when (actionItem) {
            is TaskActionAddMeal -> {
                // A meal action adds one label per field, so fields of Breakfast and Dinner give
                // two choices.
                actionItem.fields.forEach { recordCategory ->
                    val maybeRecordItem2String = when (recordCategory) {
                        RecordCategory.Breakfast -> activity.getString(R.string.challengeRecordBreakfast)
                        RecordCategory.Lunch -> activity.getString(R.string.challengeRecordLunch)
                        RecordCategory.Dinner -> activity.getString(R.string.challengeRecordDinner)
                        RecordCategory.Sweets -> activity.getString(R.string.challengeRecordSnack)
                        else -> null
                    }
                    if (maybeRecordItem2String != null) {
                        choices.add(maybeRecordItem2String)
                    }
                }
            }

            is TaskActionAddBodyInfo -> {
                choices.add(activity.getString(R.string.challengeRecordBody))
            }

            is TaskActionAddWork -> {
                choices.add(activity.getString(R.string.challengeRecordWork))
            }

            is TaskActionOpenUrl -> {
                choices.add(activity.getString(R.string.challengeReadUrl))
            }
        }
    }
    if (choices.isEmpty()) {
        return
    }
    // Preselect the only option; select nothing when there are several.
    val defaultSelectedIndex: Int = if (choices.size == 1) 0 else -1
    // Both listeners capture this variable: taps update it, and OK reads it. It stays at -1 until
    // the user picks one of several options.
    var selectedItemIndex = defaultSelectedIndex

    AlertDialog.Builder(activity.wrapWithAlertDialogStyle())
        .setSingleChoiceItems(
            choices.toTypedArray(),
            selectedItemIndex
        ) { _, selectedIndex ->
            selectedItemIndex = selectedIndex
        }
        .setPositiveButton(R.string.dialogOK) { _, _ ->
            // Nothing selected
            if (selectedItemIndex == -1) return@setPositiveButton

            // The index refers to the same choices list given to the dialog, so it is within range
            // once it is not -1.
            performTaskAction(
                activity = activity,
                dailyRecord = dailyRecord,
                routingSpec = routingSpec,
                dailyTask = dailyTask,
                choice = choices[selectedItemIndex],
            )
        }
        .setNegativeButton(R.string.dialogCancel, null)
        .show()
}

/**
 * Performs a [dailyTask]'s action based on a [choice].
 */
private fun performTaskAction(
    activity: TeltariaMainActivity,
    dailyRecord: DailyRecord,
    routingSpec: WorkScreenResolver,
    dailyTask: DailyTask,
    choice: String
) {
    // Branches compare resolved resource text in order. If two resources resolved to the same
    // text, the first branch would win. A label matching no branch does nothing.
    when (choice) {
        activity.getString(R.string.challengeRecordBreakfast) -> {
            activity.openMealRecord(
                dailyRecord = dailyRecord,
                menuItem2ToShow = MenuItem2.Breakfast,
                needGuideInitially = false
            )
        }

        activity.getString(R.string.challengeRecordLunch) -> {
            activity.openMealRecord(
                dailyRecord = dailyRecord,
                menuItem2ToShow = MenuItem2.Lunch,
                needGuideInitially = false
            )
        }

        activity.getString(R.string.challengeRecordDinner) -> {
            activity.openMealRecord(
                dailyRecord = dailyRecord,
                menuItem2ToShow = MenuItem2.Dinner,
                needGuideInitially = false
            )
        }

        activity.getString(R.string.challengeRecordSnack) -> {
            activity.openMealRecord(
                dailyRecord = dailyRecord,
                menuItem2ToShow = MenuItem2.Sweets,
                needGuideInitially = false
            )
        }

        activity.getString(R.string.challengeRecordBody) -> {
            // The body record screen opens for the date of the prepared record.
            activity.openBodyRecord(dailyRecord.dateStamp)
        }

        activity.getString(R.string.challengeRecordWork) -> {
            // The work screen comes from routingSpec applied to the record's work, and it is
            // opened with that work's argument and the record's date.
            activity.openActivityDestination(
                routingSpec.toWorkScreen(dailyRecord.work),
                dailyRecord.work.destinationArgument(),
                dailyRecord.dateStamp
            )
        }

        activity.getString(R.string.challengeReadUrl) -> {
            // Only the first open-URL action is used. The Read URL label exists only when such an
            // action is present, so first finds one.
            val url = (dailyTask.todoActions.first { it is TaskActionOpenUrl } as TaskActionOpenUrl)
                .url
            // The URL passes through replaceQueryParam twice, first with from-app set to the API
            // version and then with user_token. A null token becomes an empty string.
            val urlWithSource = url.replaceQueryParam("from-app", AppConfig.getApiVersion())
            val userToken = AppContainer.getInstance().sessionToken
                .get().userToken

            ExternalLinkHelper.openExternalBrowser(
                activity, urlWithSource.replaceQueryParam(
                    "user_token",
                    userToken.orEmpty()
                )
            )
        }
    }
}

/**
 * Entry point. The dialog is shown only from the callback that prepareGoNextAction invokes with a
 * DailyRecord. It is never shown directly.
 */
fun startDailyTaskFlow(
    activity: TeltariaMainActivity,
    coroutineScope: CoroutineScope,
    dailyTask: DailyTask,
    prepareGoNextUseCase: PrepareGoNextViewModel,
    routingSpec: WorkScreenResolver
) {
    prepareGoNextUseCase.prepareGoNextAction(
        coroutineScope,
        dailyTask.todoActions
    ) { dailyRecord: DailyRecord ->
        showTaskDialogs(activity, dailyTask, dailyRecord, routingSpec)
    }
}

/**
 * Asks to confirm joining the challenge, with its title. OK passes the same challenge to
 * onPositive, and Cancel only dismisses. requireActivity throws if the fragment is not attached.
 */
internal fun Fragment.showParticipateDialog(
    challengeCard: Challenge,
    onPositive: (Challenge) -> Unit
) {
    val activity = requireActivity()
    AlertDialog.Builder(activity.wrapWithAlertDialogStyle())
        .setTitle(challengeCard.title)
        .setMessage(R.string.challengeWillParticipate)
        .setPositiveButton(R.string.challengeParticipateBtnLabel) { _, _ ->
            onPositive(challengeCard)
        }
        .setNegativeButton(R.string.dialogCancel, null)
        .show()
}
